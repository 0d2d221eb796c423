/*
 * Builds a ranking list as rows of encoded text: a title, the overall top scores with the player's
 * entry marked by >> and <<, then one section per round. Each row is written at the current index
 * of the InputEvent base and then moved past with nextRow, and the parallel arrays frames,
 * enabled, highlighted and values all use that index. paintRow later reads them to draw header
 * bars, striped score rows with rank, name and score columns, or plain text for rows that are not
 * enabled.
 */
import javax.microedition.lcdui.Graphics;

public final class RankingRow extends InputEvent
{
    /**
     * Per-row encoded text: slot 0 holds the rank, 1 the name, 2 the score and 3 an optional
     * suffix. Round header rows fill only slots 0 and 2.
     */
    private byte[][][] frames = null;
    /**
     * Rows drawn with the header bar behind them.
     */
    private boolean[] highlighted = null;
    private boolean[] enabled = null;
    /**
     * A nonzero entry makes paintRow draw this number with drawNumber in place of the score text.
     */
    private int[] values = null;

    public RankingRow(int i, ScoreTable scores)
    {
        super(i, Screen.font);
        // All four arrays hold 127 rows, so the whole layout must fit within 127 nextRow steps.
        frames = new byte[127][][];
        enabled = new boolean[127];
        highlighted = new boolean[127];
        values = new int[127];
        addTitle(Screen.getText(210));
        nextRow();
        nextRow();
        // Marks the row at the current index as a header before the mode title is added.
        highlighted[index] = true;
        // A mode of 0 or below picks text 175, and a positive mode picks 223.
        addTitle(Screen.getText(ScoreTable.mode <= 0 ? 175 : 223));
        nextRow();

        // With no scores, a blank row followed by text 177 takes the place of the list.
        if (scores.count() == 0)
        {
            nextRow();
            addTitle(Screen.getText(177), false);
        }
        else
        {
            for (int j = 0; j < scores.count(); j++)
            {
                // currentRank is 1-based, so the row where j + 1 equals it is the player's own and
                // gets the >> and << markers.
                if (scores.currentRank() != j + 1)
                {
                    addRow((j + 1) + ".", scores.getName(j), scores.getScore(j) + " PTS");
                }
                else
                {
                    addRowWithSuffix(">> " + (j + 1) + ".",
                            scores.getName(j),
                            scores.getScore(j) + " PTS", " <<");
                }
            }
        }

        // A rank below the top three is added as one more marked row, with the player's name cut
        // to five characters; for example, rank 6 shows ">> 6.".
        if (scores.currentRank() > 3)
        {
            String s = Settings.playerName;

            if (s.length() > 5)
            {
                s = s.substring(0, 5);
            }

            addRowWithSuffix(">> " + scores.currentRank() + ".", s, scores.playerScore() + " PTS", " <<");
        }

        nextRow();
        nextRow();
        nextRow();
        nextRow();
        int k = 0;

        // An exception ends the remaining rounds and its message goes to BowlingCanvas.errorMessage.
        // Rows already added stay.
        try
        {
            for (; k < scores.roundCount(); k++)
            {
                highlighted[index] = true;
                byte[] title = Screen.getText(k + 179);
                String s1 = scores.roundName(k) + " PTS";
                enabled[index] = true;
                // The round header row keeps the round text in slot 0 and the round's score text
                // in slot 2, and has no name.
                frames[index] = new byte[4][];
                frames[index][0] = title;
                frames[index][2] = font.encode(s1);
                nextRow();
                nextRow();

                // In mode 0 or below, a round shows at most the top entry and the player's best
                // entry. Otherwise it lists every entry up to countAt.
                if (ScoreTable.mode <= 0)
                {
                    if (scores.scoreAt(k, 0) > 0)
                    {
                        // The top entry row is skipped when the player holds rank 1, because the
                        // marked row below then shows that place.
                        if (scores.bestRank(k) != 1)
                        {
                            // With fewer than two attempts, the score column of the row about to
                            // be added is drawn from values as a number.
                            if (scores.attempts(k) < 2)
                            {
                                values[index] = scores.scoreAt(k, 0);
                            }

                            addRow("1.", scores.nameAt(k, 0), String.valueOf(scores.scoreAt(k, 0)));
                        }

                        if (scores.bestRank(k) > 0)
                        {
                            String s2 = Settings.playerName;

                            if (s2.length() > 5)
                            {
                                s2 = s2.substring(0, 5);
                            }

                            if (scores.attempts(k) < 2)
                            {
                                values[index] = scores.bestScore(k);
                            }

                            addRowWithSuffix(">> " + scores.bestRank(k) + ".", s2, String.valueOf(scores.bestScore(k)), " <<");
                        }
                    }
                    else
                    {
                        nextRow();
                        addTitle(Screen.getText(177), false);
                    }
                }
                else
                {
                    for (int l = 0; l < scores.countAt(k); l++)
                    {
                        if (scores.attempts(k) < 2)
                        {
                            values[index] = scores.scoreAt(k, l);
                        }

                        // An entry is marked when its score equals the player's best and the
                        // player name starts with the entry's name.
                        if (scores.bestScore(k) == scores.scoreAt(k, l) && Settings.playerName.indexOf(scores.nameAt(k, l)) == 0)
                        {
                            addRowWithSuffix(">> " + (l + 1) + ".", scores.nameAt(k, l), String.valueOf(scores.bestScore(k)), " <<");
                        }
                        else
                        {
                            addRow((l + 1) + ".", scores.nameAt(k, l), String.valueOf(scores.scoreAt(k, l)));
                        }
                    }
                }

                nextRow();
                nextRow();
                nextRow();
                nextRow();
            }
        }
        catch (Exception exception)
        {
            BowlingCanvas.errorMessage = exception.getMessage();
        }
    }

    /**
     * Fills the rank, name and score columns of the current row and moves on; slot 3 stays null.
     */
    private void addRow(String rank, String name, String score)
    {
        enabled[index] = true;
        frames[index] = new byte[4][];
        frames[index][0] = font.encode(rank);
        frames[index][1] = font.encode(name);
        frames[index][2] = font.encode(score);
        nextRow();
    }

    /**
     * Same as addRow, but also fills slot 3, which paintRow draws just to the right of the score
     * column.
     */
    private void addRowWithSuffix(String rank, String name, String score, String suffix)
    {
        enabled[index] = true;
        frames[index] = new byte[4][];
        frames[index][0] = font.encode(rank);
        frames[index][1] = font.encode(name);
        frames[index][2] = font.encode(score);
        frames[index][3] = font.encode(suffix);
        nextRow();
    }

    public final void paintRow(Graphics graphics, int row, int x, int y)
    {
        if (highlighted[row])
        {
            // Header rows get a bar 2 px taller than the font, with a lighter outline, drawn
            // before the text.
            graphics.setColor(8947848);
            graphics.fillRect(x, y - 1, width, font.getHeight() + 2);
            graphics.setColor(11184810);
            graphics.drawRect(x, y - 1, width, font.getHeight() + 2);
        }

        // Rows that are not enabled hold only base text and are drawn as one string taken from
        // rowText.
        if (!enabled[row])
        {
            font.draw(graphics, rowText(row), x, y);
        }
        else
        {
            if (!highlighted[row])
            {
                // Alternating stripes: (row + 1) % 2 << 5 is 32 for an even row, giving gray 160,
                // and 0 for an odd row, giving 128.
                graphics.setColor(128 + ((row + 1) % 2 << 5), 128 + ((row + 1) % 2 << 5), 128 + ((row + 1) % 2 << 5));
                graphics.fillRect(x, y - 1, width, font.getHeight() + 2);
                // Column 0 is right-aligned to the first quarter of the width. In highlighted rows
                // it is left-aligned at x.
                font.draw(graphics, frames[row][0], (x + width / 4) - font.stringWidth(frames[row][0]), y);
            }
            else
            {
                font.draw(graphics, frames[row][0], x, y);
            }

            // Column 1 starts 7 px past the first quarter; for example, a width of 240 puts it at
            // x + 67.
            font.draw(graphics, frames[row][1], 1 * width / 4 + 7 + x, y);

            if (values[row] == 0)
            {
                // The score is right-aligned at seven eighths of the width; for example, a width
                // of 240 ends it at x + 210, which is where the suffix begins.
                font.draw(graphics, frames[row][2], ((7 * width) / 8 + x) - font.stringWidth(frames[row][2]), y);
            }
            else
            {
                font.drawNumber(graphics, values[row], ((7 * width) / 8 + x) - font.numberWidth(values[row]), y);
            }

            if (frames[row].length > 3)
            {
                font.draw(graphics, frames[row][3], (7 * width) / 8 + x, y);
            }
        }
    }
}
