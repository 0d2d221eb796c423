import javax.microedition.m3g.Background;

// Base class for background types wrapping an M3G Background

public abstract class BackgroundBase
{
    protected Background background = null;
    protected float alpha = 0.0F;

    /**
     * Each instance owns its own M3G Background, created here.
     */
    public BackgroundBase()
    {
        background = new Background();
    }

    public void setAlpha(float _alpha)
    {
        alpha = _alpha;
    }
}
