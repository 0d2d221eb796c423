/**
 * Tests whether a 2D point lies inside a triangle by barycentric coordinates and supplies the
 * triangle's plane. The constructor stores edges from the origin vertex to the other two, caches
 * their dot products and inverse denominator, and builds a normalized plane from the edges' cross
 * product. contains shifts the point by the origin's x and y, dots it with each edge via one
 * static scratch point shared by all instances, and allows a 0.01 tolerance. getPlane returns a
 * fresh Hit copy.
 */
public final class TriangleHitArea {
   // Dot products of the two edges, kept for barycentric point tests.
   private float dot00 = 0f, dot01 = 0f, dot11 = 0f, invDenom, originX, originY;
   private Vector3 edgeU = null;
   private Vector3 edgeV = null;
   private Hit plane = null;
   private static Vec2 scratchPoint = new Vec2(0.0, 0.0);
   public TriangleHitArea(float originX, float originY, float originZ, float x1, float y1, float z1, float x2, float y2, float z2) {
      edgeU = new Vector3(x2  - originX, y2 - originY, z2 - originZ);
      edgeV = new Vector3(x1 - originX, y1 - originY, z1 - originZ);
      dot00 = Vec2.dotProduct(edgeU, edgeU);
      dot01 = Vec2.dotProduct(edgeU, edgeV);
      dot11 = Vec2.dotProduct(edgeV, edgeV);
      invDenom = 1 / (dot00 * dot11 - dot01 * dot01);
      this.originX = originX; this.originY = originY;
      Vector3 normal;
      (normal = new Vector3(0f, 0f, 0f)).cross(edgeU, edgeV);
      plane = new Hit(normal.getX(), normal.getY(), normal.getZ(), -(normal.getX() * originX + normal.getY() * originY + normal.getZ() * originZ));
      plane.normalize();
   }
   public final boolean contains(float x, float y) {
      x -= originX; y -= originY;
      scratchPoint.set(x, y);
      float dot02 = Vec2.dotWith(edgeU, scratchPoint);
	   float dot12 = Vec2.dotWith(edgeV, scratchPoint);
	
      // Compute barycentric coordinates
	   float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
	   float v = (dot00 * dot12 - dot01 * dot02) * invDenom;
	
      // Check if point is in triangle
      return (u >= -0.01) && (v >= -0.01) && (u + v <= 1.01);
   }
   public final Hit getPlane() { return Screen.hitFactory.createHit(plane.getNx(), plane.getNy(), plane.getNz(), plane.getD()); }
}
