/*
 * Tests the UI widgets on their own, drawing each into a blank image and checking pixel colours
 * and positions. One running canvas is shared by every test in the class, and widgets are built
 * with a FlatPanel parent, or none, and then driven by direct key and pointer calls. The later
 * tests read score tables from byte streams written in the format ScoreTable reads, and check the
 * string table, the char map, the font and the angle helpers.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetTest {

    /**
     * Key codes as the widgets receive them.
     */
    private static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5;

    private static BowlingCanvas canvas;

    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Harness.start();
    }

    @AfterClass
    public static void stopGame() {
        canvas.stopGame();
    }

    /**
     * Fills the first count slots of the page's items array and sets itemCount to match, since the
     * page only uses that many items.
     */
    private static ChoiceItem[] fill(Page page, int count) {
        ChoiceItem[] items = new ChoiceItem[count];
        for (int i = 0; i < count; i++) {
            page.items[i] = items[i] = new ChoiceItem(page, 0, 0, 100, null);
        }
        page.itemCount = count;
        return items;
    }

    @Test
    public void theMenuDrawsItsLogoAndMovesItsSelectionByKeysWrappingAtBothEndsTapsAndHover() throws Exception {
        MenuScreen menu = new MenuScreen(null, 0, 0, 176, 220, 11, true);
        ChoiceItem[] items = fill(menu, 4);
        Image screen = Harness.blank();
        menu.render(screen.getGraphics(), 0, 0);
        assertTrue(Harness.count(screen) > 0);
        // UP from the first item wraps to the last, index 3, and DOWN from the last wraps back to
        // 0.
        menu.handleKey(UP);
        assertEquals(3, menu.selectedIndex);
        menu.handleKey(DOWN);
        assertEquals(0, menu.selectedIndex);
        menu.handleKey(DOWN);
        assertEquals(1, menu.selectedIndex);
        assertTrue(items[1].isActive());
        // A press two pixels below an item's top selects it, and so does hovering.
        menu.pointerPressed(10, items[3].getY() + 2);
        assertEquals(3, menu.selectedIndex);
        menu.hover(10, items[2].getY() + 2);
        assertEquals(2, menu.selectedIndex);
        int withLogo = items[1].getY();
        // Renders once without the static logo and restores it afterwards, because every
        // MenuScreen shares it. The items then sit half a logo height higher.
        Image logo = (Image) Harness.field(MenuScreen.class, "logo");
        Harness.set(MenuScreen.class, "logo", null);
        menu.render(Harness.blank().getGraphics(), 0, 0);
        Harness.set(MenuScreen.class, "logo", logo);
        assertEquals(withLogo - logo.getHeight() / 2, items[1].getY());
    }

    @Test
    public void theGridLaysOutTwoColumnsAndAnOpenCellFillsThePage() {
        ItemMenu grid = new ItemMenu(null, 0, 0, 176, 220, 0, true);
        grid.items[0] = new ChoiceItem(grid, 0, 0, 80, null);
        grid.items[1] = new ChoiceItem(grid, 0, 0, 80, null);
        for (int i = 2; i < 10; i++) {
            grid.items[i] = new ToggleItem(grid, 0, 0, 80, null);
        }
        grid.itemCount = 10;
        Image screen = Harness.blank();
        grid.render(screen.getGraphics(), 0, 0);
        // Items 2 to 5 and 6 to 9 line up in two columns of four: item 2 shares its row with item
        // 6, and item 5 with item 9.
        assertEquals(grid.items[2].getY(), grid.items[6].getY());
        assertEquals(grid.items[5].getY(), grid.items[9].getY());
        grid.selectedIndex = 3;
        // FIRE on a toggle expands it, and the expanded cell paints the page down to its
        // lower-right corner. UP collapses it again.
        grid.handleKey(FIRE);
        assertTrue(((ToggleItem) grid.items[3]).isExpanded());
        grid.render(screen.getGraphics(), 0, 0);
        assertEquals(0x333333, Harness.pixel(screen, 170, 210));
        grid.handleKey(UP);
        assertFalse(((ToggleItem) grid.items[3]).isExpanded());
    }

    @Test
    public void theTournamentPageDrawsItsFrameAndPassesThePointerToEveryWidget() {
        TournamentScreen page = new TournamentScreen(null, 0, 0, 330, 330, 0, true);
        final int[] calls = new int[3];
        for (int i = 0; i < 3; i++) {
            page.items[i] = new Container(page, 0, 0, 50, null) {
                public boolean onPointerPressed(int x, int y) {
                    calls[0]++;
                    return false;
                }

                public boolean onPointerDragged(int x, int y) {
                    calls[1]++;
                    return false;
                }

                public void onPointerReleased(int x, int y) {
                    calls[2]++;
                }
            };
        }
        page.itemCount = 3;
        // The image is 10 pixels larger than the 330 by 330 page. The colour check masks the low
        // two bits of the red channel so that only its top six bits must equal 0x9C.
        Image screen = Image.createImage(340, 340);
        page.render(screen.getGraphics(), 0, 0);
        assertEquals(0x9C, Harness.pixel(screen, 40, 26) >> 16 & 0xFC);
        page.onPointerPressed(5, 5);
        page.onPointerDragged(6, 6);
        page.onPointerReleased(6, 6);
        // Each of the three pointer events reaches all three containers even though every one of
        // them returns false.
        assertArrayEquals(new int[] {3, 3, 3}, calls);
    }

    @Test
    public void theOptionGroupMovesWithinItsEdgesAndChoosesByKeyOrTap() {
        FlatPanel panel = new FlatPanel(176, 220);
        OptionGroup group = new OptionGroup(panel, 0, 0, 100);
        for (int i = 0; i < 3; i++) {
            group.addItem(100);
        }
        // Gives the group focus with a direction byte of 5. DOWN then moves to option 1 and FIRE
        // chooses it.
        group.onFocusChange(true, (byte) 5);
        group.handleKey(DOWN);
        group.handleKey(FIRE);
        assertEquals(1, group.getFocusIndex());
        // Two more DOWNs run past the last option, and the group gives up focus. Refocusing and
        // pressing UP at the first option gives it up at the top edge as well.
        group.handleKey(DOWN);
        group.handleKey(DOWN);
        assertFalse(group.isActive());
        group.onFocusChange(true, (byte) 5);
        group.handleKey(UP);
        assertFalse(group.isActive());
        Container header = new Container(null, 0, 0, 100, null);
        // A tap one pixel below three row heights, measured with an unrelated container's height,
        // lands in the group and chooses option 2.
        assertTrue(group.isInside(5, header.getHeight() * 3 + 1));
        Container row = new Container(null, 5, 0, 100, null);
        // A row at x = 5 with width 100 counts x = 5 as inside and x = 105 as outside, so its
        // right edge is exclusive.
        assertTrue(row.hover(5, 1));
        assertFalse(row.hover(105, 1));
        assertEquals(2, group.getFocusIndex());
        Image screen = Harness.blank();
        group.render(screen.getGraphics(), 0, 0);
        // The chosen option is drawn with a yellow pixel at x = 16 in the middle of its row.
        assertEquals(0xFFFF00, Harness.pixel(screen, 16, header.getHeight() * 3 + header.getHeight() / 2));
    }

    @Test
    public void aChoiceIsFocusedByTheFirstTapAndChosenByTheSecondOrByFire() {
        ChoiceItem choice = new ChoiceItem(new FlatPanel(176, 220), 0, 0, 100, null);
        // The first tap only gives focus; a second tap on the same point activates the choice.
        assertTrue(choice.isInside(5, 5));
        assertTrue(choice.isActive());
        assertFalse(choice.isActivated());
        choice.isInside(5, 5);
        assertTrue(choice.isActivated());
        choice.deactivate();
        // FIRE activates a focused choice and returns true. UP returns true but takes the focus
        // away, and FIRE on a choice without focus returns false.
        assertTrue(choice.handleKey(FIRE));
        assertTrue(choice.isActivated());
        assertTrue(choice.handleKey(UP));
        assertFalse(choice.isActive());
        assertFalse(choice.handleKey(FIRE));
    }

    @Test
    public void theSoftKeyBarDrawsPlayLeftAndBackRight() {
        Image screen = Harness.blank();
        ToolBar.getInstance().setLeftSlot(ToolBar.playButton, -6);
        ToolBar.getInstance().setRightSlot(ToolBar.backButton, -7);
        ToolBar.renderShared(screen.getGraphics(), 0, Screen.height - 28);
        // The sampled row lies inside the buttons drawn by the bar whose top is 28 pixels above
        // the bottom edge: green on the left, red on the right.
        int y = Screen.height - 28 - 12 - 15 + 10;
        assertEquals(0x20A020, Harness.pixel(screen, 10, y));
        assertEquals(0xA02020, Harness.pixel(screen, Screen.width - 10, y));
    }

    @Test
    public void smallWidgetsDrawTheirParts() {
        Image screen = Harness.blank();
        Graphics g = screen.getGraphics();
        PipIndicator pips = new PipIndicator();
        pips.setParent(new FlatPanel(176, 220));
        // With two pips at depth 1, the pip drawn right of the centre is yellow and the position
        // 16 pixels further along stays black.
        pips.setPipCount(2);
        pips.setDepth(1);
        pips.render(g, 0, 0);
        assertEquals(0xFFD500, Harness.pixel(screen, 10 + Screen.width / 2 + 8 + 2, 3));
        assertEquals(0, Harness.pixel(screen, 10 + Screen.width / 2 + 24 + 2, 3));
        IconStrip.loadIcons("/images/s1.png", "/images/s2.png");
        // Paints icon 1 from the two loaded images. The sampled point shows the red of that icon.
        IconStrip.paintIcons(g, 1, 6);
        assertEquals(0xFF4040, Harness.pixel(screen, 10 + 5, 10 + 18 + 5));
        screen = Harness.blank();
        // After both panels are drawn, the pixel at (5, 5) is grey and the one at (30, 30) is left
        // black.
        new ViewPanel(20, 20).render(screen.getGraphics(), 0, 0);
        new FlatPanel(176, 220).render(screen.getGraphics(), 0, 0);
        assertEquals(0x333333, Harness.pixel(screen, 5, 5));
        assertEquals(0, Harness.pixel(screen, 30, 30));
    }

    @Test
    public void aListItemShowsOneLabelAndStepsThroughThemWhenFocused() {
        TextListItem item = new TextListItem(new FlatPanel(176, 220), 3, 0, 176);
        item.addLabel("EASY");
        item.addLabel("HARD");
        item.onFocusChange(true, (byte) 5);
        Image screen = Harness.blank();
        item.render(screen.getGraphics(), 0, 0);
        assertTrue(Harness.count(screen) > 0);
        // RIGHT steps to the next label and wraps from the last label back to the first, with the
        // item handling the key each time.
        assertTrue(item.handleKey(RIGHT));
        assertEquals(1, item.labelIndex);
        assertTrue(item.handleKey(RIGHT));
        assertEquals(0, item.labelIndex);
        // The item's height is one font row plus 3 pixels.
        assertEquals(Screen.font.getRowHeight(true) + 3, item.computeHeight());
    }

    /**
     * Writes a score table in the order ScoreTable reads it. The names get scores 100, 99 and so
     * on, and the ints and the single entry after the list fill the remaining fields with fixed
     * values.
     */
    private static ScoreTable table(int rank, String[] names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(rank);
        out.writeInt(12);
        out.writeInt(names.length);
        for (int i = 0; i < names.length; i++) {
            out.writeUTF(names[i]);
            out.writeInt(100 - i);
        }
        out.writeInt(1);
        out.writeInt(30);
        out.writeInt(1);
        out.writeInt(2);
        out.writeInt(25);
        out.writeInt(1);
        out.writeUTF("BOB");
        out.writeInt(40);
        return new ScoreTable(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void theRankingListsTheScoresMarksThePlayerAndAddsTheRounds() throws Exception {
        Settings.playerName = "PLAYERONE";
        ScoreTable.mode = 0;
        // With four names and rank 5 the ranking has 20 rows, including the title row and the
        // "your best scores" row.
        RankingRow ranking = new RankingRow(176, table(5, new String[] {"ANN", "BOB", "CID", "DAN"}));
        StringDecoder font = Screen.font;
        assertEquals("RANKING", font.decode(ranking.rowText(0)));
        assertEquals("YOUR BEST SCORES", font.decode(ranking.rowText(2)));
        assertEquals(20, ranking.index);
        // An empty list puts "NO SCORES YET" in row 4 instead.
        ranking = new RankingRow(176, table(1, new String[0]));
        assertEquals("NO SCORES YET", font.decode(ranking.rowText(4)));
        ScrollBar box = new ScrollBar();
        box.setWidth(176);
        // The box is six rows tall, so scrolling by 20 stops at the last full page, index - 6.
        // Scrolling any further returns false.
        box.setHeight(ranking.getRowHeight() * 6);
        box.handleInput(ranking);
        box.setShowBorder(true);
        Image screen = Harness.blank();
        box.paint(screen.getGraphics(), 0, 0);
        assertTrue(Harness.count(screen) > 0);
        assertTrue(box.scrollBy(20));
        assertEquals(ranking.index - 6, box.pageIndex);
        assertFalse(box.scrollBy(1));
    }

    @Test
    public void theStringTableAndTheFontReadAndDrawTheTexts() throws Exception {
        StringTableLoader strings = new StringTableLoader("/strings", Screen.stringDecoder);
        // Entry 177 is the last one in the table, so asking for 178 returns null.
        assertEquals("NO SCORES YET", Screen.stringDecoder.decode(strings.get(177)));
        assertNull(strings.get(178));
        CharMap map = new CharMap("/chars");
        assertEquals('Q', map.charAt(map.indexOfChar('Q')));
        // A character the map lacks, such as é, comes back as a space.
        assertEquals(' ', map.charAt(map.indexOfChar('\u00e9')));
        Image screen = Harness.blank();
        int line = Screen.textFont.getHeight();
        // The double asterisk leaves the second line empty and pushes CD onto the third, which the
        // row samples at mid-line check.
        Screen.textFont.drawWrapped(screen.getGraphics(), "AB**CD", 0, 0, 100);
        assertEquals(0, rowPixels(screen, line + line / 2));
        assertTrue(rowPixels(screen, 2 * line + line / 2) > 0);
        // numberWidth must equal the width of the number's decimal text, and the trig helpers must
        // agree with Math to within 1e-9.
        assertEquals(Screen.font.stringWidth("120"), Screen.font.numberWidth(120));
        assertEquals(Math.PI, CharMap.acos(-1.0), 1e-9);
        assertEquals(Math.PI / 4, CharMap.atan(1.0), 1e-9);
        assertEquals(3 * Math.PI / 4, StringTableLoader.atan2(1.0, -1.0), 1e-9);
    }

    /**
     * Counts the pixels in row y that are not black.
     */
    private static int rowPixels(Image image, int y) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            if (Harness.pixel(image, x, y) != 0) {
                count++;
            }
        }
        return count;
    }
}
