/**
 * Base for drag, fling, pinch and time-step callbacks; every hook does nothing unless overridden.
 */
public abstract class FloatListener {
    public void onDrag(float xrel) {
    }
    
    public void onFling(float xrel) {
    }
    
    public void onPinch(float xrel) {
    }
    
    public void onTick(float dt) {
    }
    
}
