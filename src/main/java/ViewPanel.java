/**
 * View subclass that only forwards its constructor sizes and layout to View.
 */
public final class ViewPanel extends View {
   public ViewPanel(int parentWidth, int parentHeight) { super(parentWidth, parentHeight); }
   public final void layout() { super.layout(); }
}
