/*
 * Holds an M3G Transform and a SceneNode for a scene object and rebuilds the transform from
 * identity each frame, either as a continuous spin or as a one-shot ease into a rest pose. Both
 * paths add to the same time counter, and subclasses supply render.
 */
import javax.microedition.m3g.Transform;

/**
 * Base class for scene objects that own an M3G transform and a scene node.
 */
public abstract class AnimatedNode {
   protected Transform transform = null;
   protected SceneNode root = null;
   protected float sway = 0f, baseAngle = 0f, depth = 0f, offsets[] = { 0f, 0f, 0f }, scale = 0, radius = 0;
   private float angle = 0.0f, time = 0.0f;
   private boolean finished = false;
   
   public AnimatedNode() {
      transform = new Transform();
      transform.setIdentity();
      root = new SceneNode();
   }
   public void resetTransform() { transform.setIdentity(); }
   public final Transform getTransform() { return transform; }
   public final void spin(float deltaMs) { // Continuous spin around the Z axis
      // Time grows by a seventh of deltaMs and the Z rotation is 180 times it in degrees, so one
      // full turn needs deltaMs summing to 14.
      time += deltaMs / 7.0f;
      transform.setIdentity();  
      transform.postRotate(180, 0f, 1f, 0f);
      transform.postRotate((180f * time), 0f, 0f, 1f);
      transform.postRotate(50f, 1f, 0f, 0f);
      transform.postTranslate(0f, 0f, 8.50f);
   }
   // Eases the node into its resting orientation over a quarter sine period.
   public void animate(float deltaMs, float baseX, float baseZ) {
      time += deltaMs;
      if (!finished) {
         angle = (float)Math.sin(time);
         // Once time reaches pi/2 the angle is pinned at 1, and finished makes hideGameObjects run
         // only once.
         if (time >= Math.PI / 2) {
            angle = 1.0f;
            finished = true;
            FoosGameScreen.hideGameObjects();
         }
      }
      transform.setIdentity();
      transform.postTranslate(baseX, baseZ, 0f);
      transform.postRotate(180, 0f, 1f, 0f);
      transform.postRotate((180f * angle), 0f, 0f, 1f);
      transform.postRotate(70f-70f*angle, 1f, 0f, 0f);
      // Distance drops by 4 as angle goes from 0 to 1; in portrait the aspect term is divided by
      // 1.666667, so 240x320 gives 1.5 + 4 = 5.5 at rest.
      transform.postTranslate(0, 0, 4f*(1f-angle)+1.5f+5f*((float)Screen.screenHeight/Screen.screenWidth)/(Screen.screenHeight>Screen.screenWidth?1.666667f:1.0f));
   }
   public abstract void render(RenderContext context, float alpha);
   public final SceneNode getRoot() { return root; }
   public boolean isVisible() { return true; }   
   public final float getSway() { return sway; } 
   public float getBaseAngle() { return baseAngle; }
}
