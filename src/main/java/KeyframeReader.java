import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Actor driven by frames read from a stream; motion between frames is interpolated. */
public final class KeyframeReader extends Actor {
   private Vector3 targetOffset = null;
   private float speedX = 0, speedY = 0, speedZ = 0;
   private boolean interpolating = false, hasSnapshot = false;
   private long lastTimestamp = 0;
   private Vector3 velocity = null; 
   private float elapsed = 0.0f, duration = 0.0f, progress = 0.0f;
   public KeyframeReader(Scene2 owner, InputStream stream, int baseRate, ResourceArchive context, int actorId) { 
      super(owner, stream, baseRate, context, actorId);
      targetOffset = new Vector3(0f, 0f, 0f); velocity = new Vector3(0f, 0f, 0f); }
   // Frames with a timestamp not newer than the last one are ignored.
   public final void readFrame(DataInputStream stream) throws IOException {
      float nextElapsed = elapsed + (0.25f);
      // A rejected frame is skipped whole, its 52 bytes after the timestamp too. Because
      // lastTimestamp starts at 0, non-positive timestamps are always rejected.
      long timestamp = 0; if ((timestamp = stream.readLong()) <= lastTimestamp) { stream.skipBytes(52); return; } else lastTimestamp = timestamp;
      // elapsed is zeroed at the end of every accepted frame, so duration is always 0.25.
      duration = nextElapsed - elapsed; progress = 0; // 0.25s
      // After the timestamp come 13 floats in this order, 60 bytes per frame. Arguments are read
      // left to right.
      float x = stream.readFloat(), y = stream.readFloat(), z = stream.readFloat();
      GameScene.lastY = y;
      // Velocity is distance over 0.25, so a 1 unit gap gives 4 per unit of deltaMs.
      velocity.setCoords((x - getPose().getX())/(duration), (y - getPose().getY())/(duration), (z - getPose().getZ())/(duration));
      elapsed = nextElapsed;
      targetOffset.setCoords(stream.readFloat(), stream.readFloat(), stream.readFloat());
      // These must be computed against the current pose before the yaw and pitch below overwrite
      // it.
      speedX = (stream.readFloat() - getPose().getYaw())/(duration); speedY = (stream.readFloat() - getPose().getPitch())/(duration); speedZ = (stream.readFloat() - getPose().getRoll())/(duration);
      getPose().setYaw(stream.readFloat()); getPose().setPitch(stream.readFloat()); getPose().setScale(stream.readFloat(), stream.readFloat());
      interpolating = true;
      hasSnapshot = true;
      elapsed = 0;
   }
   public final void skipStep(float deltaMs) { }
   public final void clearState() { }
   // Moves by the frame velocity until the frame duration has passed.
   public final void update(float deltaMs) {
      if (!interpolating) { super.update(deltaMs); hasSnapshot = false; }
      else {
         paused = false;
         position.translate(velocity.getX() * deltaMs,velocity.getY() * deltaMs,velocity.getZ() * deltaMs);
         progress += deltaMs;
         target.setCoords(targetOffset.getX(), targetOffset.getY(), targetOffset.getZ());
         // progress must exceed 0.25. With steps of 0.1 this runs three times and moves 1.2 for a
         // 1 unit gap.
         if (progress > duration) interpolating = false;
      }
   }
   // Applies the interpolated position and rotation speeds to the node.
   public final void applyFrame(float deltaMs) { 
      if (!hasSnapshot) super.applyFrame(deltaMs);
      else {
         accumulator = 0; 
         node.setCoords(target.getX(),target.getY(),target.getZ());
         node.translate(position.getX(),position.getY(),position.getZ(), true);
         node.setPitch(speedY*deltaMs); node.setYaw(speedX*deltaMs); node.setRoll(speedZ*deltaMs);
         node.commit();
         accumulator = 0; 
         if (progress > duration) hasSnapshot = false; 
      }
   }
   /**
    * Clearing both flags sends update and applyFrame back to the superclass until another frame is
    * accepted.
    */
   public final void deactivate() { super.deactivate(); interpolating = false; hasSnapshot = false; }
}
