/**
 * Models one arm of point-like segments and tests and resolves its contact with the ball. The
 * arm's pose is a pair (X, Y), each in [-1, 1]. X slides each row of points sideways. Y tilts the
 * arm by 130·Y degrees, which moves every point on a circle in the y–z plane. A current pose and a
 * target pose are kept. resolveCollision sweeps each point from the current pose to the target
 * pose, and the ball from getX/getY to getNextX/getNextY, and bounces the ball off the first point
 * that touches. commitTarget copies the target pose into the current one. render draws one row of
 * points from the current pose, or from the drag pose while dragging.
 */
public final class Chain
{
  private Model model = null;

  /**
   * armLength times segmentRadius, about 0.4555, is the radius of the tilt circle: a point shifts
   * in y by that radius times sin, and in z by that radius times (1 - cos), of 130·Y degrees.
   */
  public static float armLength = 7.59213f;
  public static float segmentRadius = 0.060f;
  /**
   * Three rows of point offsets, holding 1, 3 and 2 (x, y) pairs; when a point is placed its y is
   * doubled and both values are mirrored by side.
   */
  public static float[][][] segmentOffsets = new float[][][]{
          {{0f, 0.828f}},
          {{-0.5f, 0.16560002f}, {0f, 0.16560002f}, {0.5f, 0.16560002f}},
          {{-0.33f, -0.49680004f}, {0.33f, -0.49680004f}}};

  /**
   * Per-row factor for the X slide: a row moves by X·(scale - 0.2), so at X = 1 row 0 shifts 0.8,
   * row 1 shifts 0.3 and row 2 shifts 0.47.
   */
  public static float[] segmentScales = {1.000f, 0.500f, 0.670f};

  /**
   * Current pose: where the arm is drawn and where each swept move starts.
   */
  private float currentX;
  private float currentY;

  /**
   * Pose the arm moves toward; setTarget keeps both values in [-1, 1].
   */
  private float targetX;
  private float targetY;

  private static Vec2 tempVector = new Vec2();
  /**
   * Fractions of the chain point's move (U) and of the ball's move (V) at the moment of contact;
   * sweepContact and resolveCollision write them, and the hit response reads them.
   */
  private float contactUSweep;
  private float contactVSweep;
  /**
   * Row index times 3 plus point index of the last contact, e.g. row 1, point 2 gives 5.
   */
  private int hitIndex = 0;
  /**
   * Either +1 or -1; it mirrors every point's x and y and makes render flip the model 180 degrees
   * about z.
   */
  private int side = 1;

  /**
   * Pose that render uses in place of the current pose while dragging; hitTest and
   * resolveCollision never read it.
   */
  private float dragX, dragY;
  private boolean dragging = false;
  private Vector3 contactPoint = null;

  /**
   * Speed of the push added along the contact normal on the last hit.
   */
  private float contactForce = 0f;

  public Chain(Model model, int side)
  {
    this.side = side;
    this.model = model;
  }

  public final int getHitIndex()
  {
    return this.hitIndex;
  }

  public final void commitTarget()
  {
    this.currentX = this.targetX;
    this.currentY = this.targetY;
  }

  /**
   * Clamps each coordinate separately, e.g. (1.4, -2) is stored as (1, -1).
   */
  public final void setTarget(float x, float y)
  {
    if (x > 1f)
    {
      x = 1f;
    }
    if (x < -1f)
    {
      x = -1f;
    }
    if (y > 1f)
    {
      y = 1f;
    }
    if (y < -1f)
    {
      y = -1f;
    }
    this.targetX = x;
    this.targetY = y;
  }

  /**
   * Both poses go to (0, 0), where the tilt adds no y shift and no z lift.
   */
  public final void resetTarget()
  {
    this.currentX = 0f;
    this.currentY = 0f;

    this.targetX = 0f;
    this.targetY = 0f;
  }

  /**
   * Checks only the target pose against the ball's next position, with no sweep, and returns true
   * at the first point within 0.055 plus the ball radius.
   */
  public final boolean hitTest(Ball ball)
  {
    for (int i = 0; i < segmentOffsets.length; i++)
    {
      for (int j = 0; j < segmentOffsets[i].length; j++)
      {
        float[] extent = segmentOffsets[i][j];
        // 130·targetY degrees is turned into radians; at targetY = 0 the shift and the z lift are
        // both 0, so the points sit at z = 0, the plane the ball is tested in.
        float y = (float) Math.sin(((130f * this.targetY / 180f) * Math.PI)) * segmentRadius * armLength;
        Vector3 a = new Vector3(-side * (extent[0] + this.targetX * (segmentScales[i] - 0.2f)), side * -(extent[1] * 2f) + y, segmentRadius * armLength - ((float) Math.cos(((130f * this.targetY / 180f) * Math.PI)) * segmentRadius * armLength));
        float dist2D = Vector3.distanceFromPoint(a.getX(), a.getY(), a.getZ(), ball.getNextX(), ball.getNextY(), 0f);
        if (dist2D < 0.055f + Ball.getRadius())
        {
          return true;
        }
      }
    }
    return false;
  }

  public final int getSide()
  {
    return this.side;
  }

  public final float getCurrentX()
  {
    return this.currentX;
  }

  public final float getCurrentY()
  {

    return this.currentY;
  }

  public final void startDrag(float x, float y)
  {
    dragX = x;
    dragY = y;
    dragging = true;
  }

  public final void setWireframe(boolean wireframe)
  {
    this.model.setWireframe(wireframe);
  }

  /**
   * Both poses are zeroed, so the drag position is not kept.
   */
  public final void endDrag()
  {
    dragging = false;
    resetTarget();
  }

  /**
   * Row i must be 0, 1 or 2; the one model is re-posed and drawn once for each point in that row.
   */
  public final void render(Renderer3D renderer, int i)
  {
    for (int j = 0; j < segmentOffsets[i].length; j++)
    {
      if (!dragging)
      {
        if (i == 0)
        {
          // Row 0's tilt is held at side·39 degrees once Y passes 0.3 on that side's limit, e.g.
          // side 1 with Y = -0.5 gives 39 instead of 65.
          if ((side == -1 && currentY > 0.3f) || (side == 1 && currentY < -0.3f))
          {
            this.model.setOrientation(side * 39f, 1f, 0f, 0f);
          }
          else
          {
            this.model.setOrientation(-130f * currentY, 1f, 0f, 0f);
          }
        }
        else
        {
          this.model.setOrientation(-130f * currentY, 1f, 0f, 0f);
        }
      }
      else
      {
        if (i == 0)
        {
          if ((side == -1 && dragY > 0.3f) || (side == 1 && dragY < -0.3f))
          {
            this.model.setOrientation(side * 39f, 1f, 0f, 0f);
          }
          else
          {
            this.model.setOrientation(-130f * dragY, 1f, 0f, 0f);
          }
        }
        else
        {
          this.model.setOrientation(-130f * dragY, 1f, 0f, 0f);
        }
      }
      if (side > 0)
      {
        this.model.postRotate(180f, 0f, 0f, 1f);
      }
      this.model.setScale(segmentRadius, segmentRadius, segmentRadius);
      if (dragging)
      {
        // X and y follow the same formula as hitTest without the tilt shift, at a fixed depth of
        // -0.8219.
        this.model.setTranslation(-side * (segmentOffsets[i][j][0] + dragX * (segmentScales[i] - 0.2f)), side * -(segmentOffsets[i][j][1] * 2f), -0.82190f);
      }
      else
      {
        this.model.setTranslation(-side * (segmentOffsets[i][j][0] + currentX * (segmentScales[i] - 0.2f)), side * -(segmentOffsets[i][j][1] * 2f), -0.82190f);
      }
      renderer.drawModel(this.model);
    }
  }

  /**
   * Returns the distance from p to the segment p1-p2 and sets contactPoint at the nearest point,
   * contactUSweep at its fraction of the segment. x is p's projection along the segment, found by
   * the law of cosines. For example, p=(0,1,0), p1=(-2,0,0) and p2=(2,0,0) give a=5, b=5, c=4,
   * x=2, u=0.5 and h=1. The segment must have nonzero length.
   */
  private float sweepContact(Vector3 p, Vector3 p1, Vector3 p2, float r)
  {
    float a = distanceSquared(p, p1);

    float b = distanceSquared(p, p2);

    float cSq = distanceSquared(p1, p2);
    float c = (float) Math.sqrt(cSq);

    float x = (a + cSq - b) / (2f * c);

    // p lies before p1, so p1 is nearest and sqrt(a) is returned without refinement.
    if (x < 0)
    {
      contactUSweep = 0f;
      contactPoint = p1;
      return (float) Math.sqrt(a);
    }
    float u;
    float h;
    if (x > c)
    {
      u = 1f;
      contactUSweep = 1f;
      contactPoint = p2;
      h = (float) Math.sqrt(b);
    }
    else
    {
      u = x / c;
      contactUSweep = u;
      contactPoint =
        new Vector3(p1.getX() + u * (p2.getX() - p1.getX()),
                    p1.getY() + u * (p2.getY() - p1.getY()),
                    p1.getZ() + u * (p2.getZ() - p1.getZ()));
      h = (float) Math.sqrt(a - x * x);
    }

    float A = (float) Math.sqrt(a);

    // Ratio that scales u back toward p1 in the refinement loop.
    float uStep = (A - r) / (A - h);
    // The loop runs when the line comes within r but p1 lies outside r. Each pass scales u by (A -
    // r)/(A - d) until d, the distance from p, is within 0.001 of r, or after four passes. With
    // the javadoc example and r = 2, the first pass gives u ≈ 0.095 and d ≈ 1.902. h is still what
    // the method returns.
    if (h < r && A > r)
    {
      // refine the contact point until its distance from p matches r

      int passes = 0;
      float err;
      do
      {
        u = uStep * u;
        contactUSweep = u;
        contactPoint =
          new Vector3(p1.getX() + u * (p2.getX() - p1.getX()),
                      p1.getY() + u * (p2.getY() - p1.getY()),
                      p1.getZ() + u * (p2.getZ() - p1.getZ()));
        float distToA = Vector3.distance(p, contactPoint);
        err = Math.abs(r - distToA);
        uStep = (A - r) / (A - distToA);
        passes++;
      }
      while (err > 0.001f && passes < 4);
    }

    return h;
  }

  /**
   * Squared distance; it skips the square root where only comparisons or the law of cosines need
   * it.
   */
  private static float distanceSquared(Vector3 first,
                                       Vector3 second)
  {
    float ldx, ldy, ldz;
    ldx = (first.getX() - second.getX());
    ldx *= ldx;
    ldy = (first.getY() - second.getY());
    ldy *= ldy;
    ldz = (first.getZ() - second.getZ());
    ldz *= ldz;

    return ldx + ldy + ldz;
  }

  /**
   * Returns true and changes the ball and the poses at the first contact found. Rows and points
   * are tested in array order.
   */
  public final boolean resolveCollision(Ball ball, float elapsedTime)
  {
    float prevX = ball.getX();
    float prevY = ball.getY();

    float nowX = ball.getNextX();
    float nowY = ball.getNextY();

    Vector3 prevBallPos = new Vector3(prevX, prevY, 0f);
    Vector3 nowBallPos = new Vector3(nowX, nowY, 0f);

    // Both start at the current tilt, so the first step begins at currentY.
    float prevChainY = this.currentY;
    float nowChainY = this.currentY;

    boolean decrease = this.currentY > this.targetY;

    do
    {
      prevChainY = nowChainY;
      if (decrease)
      {
        // With both tilts in [-1, 1], a step of 2 always passes targetY ± 1, so the first pass
        // snaps to targetY and the loop ends after it. For example, current 0.5 and target -0.5
        // give -1.5, which snaps to -0.5.
        nowChainY -= 2f;
        if (nowChainY < this.targetY + 1f)
        {
          nowChainY = this.targetY;
        }
      }
      else
      {
        nowChainY += 2f;
        if (nowChainY > this.targetY - 1f)
        {
          nowChainY = this.targetY;
        }
      }

      float chainPrevZ = segmentRadius * armLength - ((float) Math.cos(((130f * prevChainY / 180f) * Math.PI)) * segmentRadius * armLength);
      float chainNowZ = segmentRadius * armLength - ((float) Math.cos(((130f * nowChainY / 180f) * Math.PI)) * segmentRadius * armLength);
      Vector3 prevChainPos = new Vector3(0f, 0f, chainPrevZ);
      Vector3 nowChainPos = new Vector3(0f, 0f, chainNowZ);

      float prevChainOffset = (float) Math.sin(((130f * prevChainY / 180f) * Math.PI)) * segmentRadius * armLength;
      float nowChainOffset = (float) Math.sin(((130f * nowChainY / 180f) * Math.PI)) * segmentRadius * armLength;

      for (int segmentIndex = 0; segmentIndex < segmentOffsets.length; segmentIndex++)
      {
        for (int segmentPointIndex = 0; segmentPointIndex < segmentOffsets[segmentIndex].length; segmentPointIndex++)
        {
          float sideOffset = side * -(segmentOffsets[segmentIndex][segmentPointIndex][1] * 2f);

          // The start point uses currentX and the end point uses targetX, so X moves straight
          // across the step.
          prevChainPos.setX(-side * (segmentOffsets[segmentIndex][segmentPointIndex][0] + this.currentX * (segmentScales[segmentIndex] - 0.2f)));
          prevChainPos.setY(sideOffset + prevChainOffset);

          nowChainPos.setX(-side * (segmentOffsets[segmentIndex][segmentPointIndex][0] + this.targetX * (segmentScales[segmentIndex] - 0.2f)));
          nowChainPos.setY(sideOffset + nowChainOffset);

          boolean isHit = false;
          float combinedRadius = 0.055f + Ball.getRadius();

          Vector3 A = nowBallPos;
          Vector3 B = prevBallPos;

          Vector3 C = nowChainPos;
          Vector3 D = prevChainPos;

          float chainDx = Vector3.distance(D, C);
          float ballDx = Vector3.distance(B, A);

          // A point is skipped when both it and the ball move more than 0.4 in the step.
          if (chainDx > 0.4f && ballDx > 0.4f)
          {
            isHit = false;
          }
          else
          {
            if (chainDx < 0.00001f)
            {
              if (ballDx < 0.00001f)
              {
                // surfaces have not moved
                float dist = Vector3.distance(C, A);
                this.contactUSweep = 1f;
                this.contactVSweep = 1f;
                isHit = (dist < combinedRadius);
              }
              else
              {
                // div by 0 check for chain
                float h = sweepContact(C, B, A, combinedRadius);
                // V is the ball's fraction from sweepContact; U is 1 because the still chain point
                // sits at its end pose.
                this.contactVSweep = contactUSweep;
                this.contactUSweep = 1f;
                isHit = (h < combinedRadius);
              }
            }
            else if (ballDx < 0.00001f)
            {
              // div by 0 check for ball
              float distance = sweepContact(A, D, C, combinedRadius);
              // The chain point sweeps past a still ball, so V is 0 and U comes from sweepContact.
              this.contactVSweep = 0f;
              isHit = (distance < combinedRadius);
            }
            else
            {

              // M and N are the chain-minus-ball offsets at the start and end of the frame.
              // Solving |M + t(N - M)| = combinedRadius gives the quadratic below, and its smaller
              // root is the first touch. For example, M=(1,0,0), N=(-1,0,0) and combinedRadius 0.5
              // give ca=4, cb=-4, cc=0.75, det=4 and x=0.25.
              Vector3 M = Vector3.difference(D, B);
              Vector3 N = Vector3.difference(C, A);

              float cc = M.getX() * M.getX() + M.getY() * M.getY() + M.getZ() * M.getZ() - combinedRadius * combinedRadius;
              float cb = 2f * ((N.getX() - M.getX()) * M.getX() + (N.getY() - M.getY()) * M.getY() + (N.getZ() - M.getZ()) * M.getZ());


              float ca = (N.getX() - M.getX()) * (N.getX() - M.getX()) + (N.getY() - M.getY()) * (N.getY() - M.getY()) + (N.getZ() - M.getZ()) * (N.getZ() - M.getZ());

              float det = cb * cb - 4f * ca * cc;
              float x = 0f;
              // With no real root, x stays 0, so a hit needs the end positions to overlap.
              if (det < 0f)
              {
                x = 0f;
              }
              else
              {
                double sqDet = Math.sqrt(det);
                x = (float) ((-cb - sqDet) / (2f * ca));
              }

              float dist = Vector3.distance(C, A);
              // A first touch at or before the start (x ≤ 0) counts only if the end positions
              // overlap.
              if (dist <= combinedRadius || (x > 0f && x <= 1f))
              {
                // will hit in next frame
                this.contactUSweep = x;
                this.contactVSweep = x;
                isHit = true;
              }
            }
          }
          if (isHit)
          {
            // The poses shrink to just the step being tested, so U interpolates within that step.
            this.currentY = prevChainY;
            this.targetY = nowChainY;

            // Chain pose at fraction U, e.g. currentX 0, targetX 1 and U 0.25 give 0.25.
            float chainSX = this.currentX + this.contactUSweep * (this.targetX - this.currentX);

            float chainSY = this.currentY + this.contactUSweep * (this.targetY - this.currentY);

            float chainSourceOffset = (float) Math.sin(((130f * chainSY / 180f) * Math.PI)) * segmentRadius * armLength;
            float chainSZ = segmentRadius * armLength - ((float) Math.cos(((130f * chainSY / 180f) * Math.PI)) * segmentRadius * armLength);

            Vector3 ballSourcePoint = new Vector3(-side * (segmentOffsets[segmentIndex][segmentPointIndex][0] + chainSX * (segmentScales[segmentIndex] - 0.2f)), side * -(segmentOffsets[segmentIndex][segmentPointIndex][1] * 2f) + chainSourceOffset, chainSZ);

            Vector3 ballProjectedContact = Vector3.difference(A, B);
            ballProjectedContact = new Vector3(contactVSweep * ballProjectedContact.getX(), contactVSweep * ballProjectedContact.getY(), contactVSweep * ballProjectedContact.getZ());

            Vector3 p = new Vector3(B.getX() + ballProjectedContact.getX(), B.getY() + ballProjectedContact.getY(), B.getZ() + ballProjectedContact.getZ());

            // Normal from the chain point to the ball's contact position, normalized below.
            Vec2 movement = new Vec2(p.getX() - ballSourcePoint.getX(), p.getY() - ballSourcePoint.getY());

            // Reflects the velocity about the normal as v - 2(v.n)n. For example, v=(1,-1) with
            // n=(0,1) gives (1,1). movement becomes the reflected velocity in place.
            Vec2 velocity = ball.getVelocity();
            movement.normalize();
            double dot = velocity.getXDouble() * movement.getXDouble() + velocity.getYDouble() * movement.getYDouble();
            movement.scale(dot * 2.0);
            movement.subtract(velocity);
            movement.scale(-1.0);
            Vec2 b = new Vec2(p.getX() - ballSourcePoint.getX(), p.getY() - ballSourcePoint.getY());
            b.normalize();
            float sweepDist = Vector3.distance(D, C);
            // Push speed is 0.6 times the chain point's travel per elapsedTime, e.g. 0.2 in 0.05
            // gives 2.4; elapsedTime must be nonzero.
            contactForce = 0.6f * (sweepDist / elapsedTime);
            b.scale(contactForce);
            tempVector = new Vec2(movement.getX() + b.getX(), movement.getY() + b.getY());
            float mag = tempVector.length();
            // Caps the speed at 5, e.g. (6, 8), of length 10, becomes (3, 4).
            if (mag > 5f)
            {
              tempVector.normalize();
              tempVector.scale(5.0);
            }
            // before calculating position, check that we are actually likely to hit the ball

            float remaining = (1f - this.contactVSweep);

            // The ball moves with the new velocity for the part of the frame left after contact, 1
            // - V.
            float bnewX = p.getX() + remaining * elapsedTime * tempVector.getX();
            float bnewY = p.getY() + remaining * elapsedTime * tempVector.getY();

            // If the ball would still overlap the point, the chain holds its current pose and
            // ball.prepareMove is called. Otherwise the chain target becomes the contact pose and
            // the ball takes the bounce.
            if (Vector3.distanceFromPoint(ballSourcePoint.getX(), ballSourcePoint.getY(), chainSZ, bnewX, bnewY, 0f) <= combinedRadius)
            {
              tempVector.setX(ball.getX() - this.currentX);
              tempVector.setY(ball.getY() - this.currentY);
              float length = tempVector.length();
              Vector3.distanceFromPoint(ballSourcePoint.getX(), ballSourcePoint.getY(), chainSZ,
                                        ball.getX() + (combinedRadius * 1.1f) * tempVector.getX() / length,
                                        ball.getY() + (combinedRadius * 1.1f) * tempVector.getY() / length,
                                        0f);
              saveCurrent();
              ball.prepareMove();
            }
            else
            {
              this.targetX = chainSX;
              this.targetY = chainSY;
              ball.setNext(bnewX, bnewY);
              ball.setVelocity(tempVector.getX(), tempVector.getY());
            }
            hitIndex = segmentIndex * (segmentOffsets.length) + segmentPointIndex;
            return true;
          }
        }
      }
    }
    while ((decrease && nowChainY > this.targetY) || (!decrease && nowChainY < this.targetY));

    // No contact: the poses and the ball are left unchanged.
    return false;
  }

  /**
   * The reverse of commitTarget: it drops the pending move by making the target equal the current
   * pose.
   */
  public final void saveCurrent()
  {
    this.targetX = this.currentX;
    this.targetY = this.currentY;
  }
}
