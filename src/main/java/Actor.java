import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A figure of a level, read from its definition: model and texture names, start x, y and z, the
 * delay before it starts and the time it acts (floats), its shuffle group (-1 for none) and rank
 * (ints). Each frame update moves it and applyFrame puts its node where it stands; offsetX/Y/Z
 * move every actor.
 */
public class Actor {

    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static float offsetZ = 0.0F;
    public static boolean resetEnabled = true;

    /** How far a walking actor goes in a second. */
    private static final float WALK_SPEED = 1.0F;

    protected Vector3 position = new Vector3(0.0F, 0.0F, 0.0F);
    protected Vector3 target = new Vector3(0.0F, 0.0F, 0.0F);
    protected SceneNode node = new SceneNode();
    protected boolean paused = false;
    protected float accumulator = 0.0F;
    protected float delay = 0.0F;
    protected float actTime = 0.0F;
    protected boolean started = false;
    protected boolean useAlternate = false;
    protected Animation alternateAnimation = null;
    protected int group = -1;
    protected int rank = 0;
    protected boolean released = false;
    private final Pose pose = new Pose(position);
    private final Animation standing = new ActorAnimation(this);
    private float startX, startY, startZ;
    private Model model = null;

    /** A definition that cannot be read leaves the rest at its defaults. */
    public Actor(Scene2 owner, InputStream data, int rate, ResourceArchive resources, int id) {
        try {
            DataInputStream in = new DataInputStream(data);
            String modelName = in.readUTF();
            String textureName = in.readUTF();
            startX = in.readFloat();
            startY = in.readFloat();
            startZ = in.readFloat();
            delay = in.readFloat();
            actTime = in.readFloat();
            group = in.readInt();
            rank = in.readInt();
            position.setCoords(startX, startY, startZ);
            model = resources.loadModel("/models/" + modelName, "/tex/" + textureName, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Back to the start, where actors are reset at all. */
    public void reset() {
        if (resetEnabled) {
            position.setCoords(startX, startY, startZ);
            released = false;
        }
    }

    public Pose getPose() {
        return pose;
    }

    public Animation currentAnimation() {
        return useAlternate && alternateAnimation != null ? alternateAnimation : standing;
    }

    public void update(float dt) {
        if (paused) {
            return;
        }
        accumulator += dt;
        currentAnimation().advance(dt);
    }

    /** Puts the node at the target point moved by the position and the actors' offset. */
    public void applyFrame(float dt) {
        node.setCoords(target.getX(), target.getY(), target.getZ());
        node.translate(position.getX() + offsetX, position.getY() + offsetY, position.getZ() + offsetZ, true);
        node.commit();
        accumulator = 0.0F;
    }

    /** The actor leaves play: it stops moving. */
    public void deactivate() {
        paused = true;
    }

    public void begin() {
        started = true;
        currentAnimation().setSequence(1);
    }

    /** Walks ahead, along its yaw, for the time. */
    public void moveForward(float dt) {
        double yaw = Math.toRadians(pose.getYaw());
        position.translate((float) Math.sin(yaw) * WALK_SPEED * dt, (float) Math.cos(yaw) * WALK_SPEED * dt, 0.0F);
        currentAnimation().advance(dt);
    }

    public void idle(float dt) {
        currentAnimation().setSequence(0);
        currentAnimation().advance(dt);
    }

    /** Actors further back (greater y) are drawn first. */
    public float getPriority() {
        return position.getY();
    }

    /** Draws the model where the node stands, turned and scaled by the pose. */
    public void draw(Renderer3D renderer) {
        if (model == null) {
            return;
        }
        float[] place = node.getCommitted();
        model.setTranslation(place[0], place[1], place[2]);
        model.setOrientation(pose.getYaw() + place[3], 0.0F, 0.0F, 1.0F);
        model.postRotate(pose.getPitch() + place[4], 1.0F, 0.0F, 0.0F);
        model.postRotate(place[5], 0.0F, 1.0F, 0.0F);
        model.setScale(pose.getScaleX(), pose.getScaleX(), pose.getScaleY());
        renderer.drawModel(model);
    }

    public int getGroup() {
        return group;
    }

    public int getRank() {
        return rank;
    }

    public void release() {
        released = true;
    }
}
