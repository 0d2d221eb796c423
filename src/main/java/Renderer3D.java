/*
 * Wraps the M3G Graphics3D singleton and one camera to draw models each frame. A frame is opened
 * with beginFrame, drawn with clearBackground, drawModel or drawNode, and closed with endFrame,
 * since M3G renders only between bindTarget and releaseTarget. setAspect, setPerspective,
 * setParallel or applyViewport set the camera's projection. beginFrame or resetCamera sets its
 * transform.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public final class Renderer3D {
	private Graphics3D graphics3D = null;

	private Camera camera = null;

	private Transform worldTransform = null;
	private Transform viewTransform = null;
	private Transform projectionTransform = null;
	private Transform overlayTransform = null;

	public Renderer3D() {
		graphics3D = Graphics3D.getInstance();

		camera = new Camera();

		worldTransform = new Transform();
		overlayTransform = new Transform();
		viewTransform = new Transform();
		projectionTransform = new Transform();

		viewTransform.setIdentity();
		projectionTransform.setIdentity();
	}

	public final void setAspect(int width, int height) {
		setPerspective(width, height, 30);
	}

	public final void setPerspective(final int width, final int height, float fov) {
		// The field of view used is 30 degrees plus BowlingCanvas.fovOffset, not the fov argument.
		// The far plane grows with scale: scale 1 gives 0.7 times viewDistance and scale 2 gives
		// 1.0 times. The near plane is 1.
		fov = 30 + BowlingCanvas.fovOffset;
		float ratio = (float) width / height;
		float distance = Settings.viewDistance() * (0.7f + (Settings.scale() - 1) * 0.3f);
		camera.setPerspective(fov, ratio, 1.0f, distance);
	}

	public final void setParallel(int width, int height) {
		float ratio = (float) width / height;
		float distance = Settings.viewDistance() * (0.7f + (Settings.scale() - 1) * 0.3f);
		// In parallel mode the view volume is height units tall and uses the same far plane as the
		// perspective camera.
		camera.setParallel(height, ratio, 1.0f, distance);
	}

	public final void beginFrame(Graphics graphics) {
		// Binds with depth buffering on and no hints. The camera transform is view times
		// projection, and both are kept at identity here.
		graphics3D.bindTarget(graphics, true, 0);
		worldTransform.setIdentity();
		worldTransform.postMultiply(viewTransform);
		worldTransform.postMultiply(projectionTransform);
		applyCamera(worldTransform);
	}

	public final void clearBackground(Background background) {
		graphics3D.clear(background);
	}

	public final void applyCamera(Transform transform) {
		graphics3D.setCamera(camera, transform);
	}

	public final void endFrame() {
		graphics3D.releaseTarget();
	}

	public final void drawNode(Node node, Transform transform) {
		graphics3D.render(node, transform);
	}

	public final void drawModel(Model model) {
		if (model.getNode() != null) {
			drawNode(model.getNode(), model.getTransform());
		}
	}

	public final void applyViewport(Viewport viewport) {
		setAspect(viewport.getWidth(), viewport.getHeight());
	}

	public final Graphics3D getGraphics3D() {
		return graphics3D;
	}

	public final void resetCamera() {
		overlayTransform.setIdentity();
		applyCamera(overlayTransform);
	}

}
