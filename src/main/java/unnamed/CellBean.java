/*
 * Holds a circle's fixed id, center and radius plus one mutable hit flag, tests whether a point
 * lies inside the circle or a widened zone, and compares cells by value across all five fields
 * with a matching hashCode.
 */
package unnamed;

/**
 * Cell bean
 * 
 */
public final class CellBean {

		public final int id;

		public final float x;

		public final float y;

		public final float radius;

		/**
		 * The only mutable field; since equals and hashCode both read it, calling setHit on a cell
		 * held in a hash set or as a map key leaves that entry unreachable by lookup.
		 */
		public boolean isHit;

		public CellBean(int id, float x, float y, float radius, boolean isHit) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.radius = radius;
			this.isHit = isHit;
		}

		public final int getId() {
			return id;
		}

		public final float getRadius() {
			return radius;
		}

		public final float getX() {
			return x;
		}

		public final float getY() {
			return y;
		}

		public final boolean isHit() {
			return isHit;
		}


		@Override
		public boolean equals(Object other) {
			if (this != other) {
				if (other instanceof CellBean) {
					CellBean cell = (CellBean) other;
					// Float.compare instead of == makes NaN equal to itself and 0.0F unequal to
					// -0.0F, the same way Float.hashCode treats them, so equal cells always hash
					// alike.
					return id == cell.id && Float.compare(x, cell.x) == 0 && Float.compare(y, cell.y) == 0 && Float.compare(
							radius, cell.radius) == 0 && isHit == cell.isHit;
				}

				return false;
			} else {
				return true;
			}
		}

		/**
		 * Hit test on straight-line distance, with the boundary counted as a hit. With radius 20,
		 * exact true hits up to distance 20 and exact false up to 30.
		 */
		public final boolean hitTest(float x, float y, boolean exact) {
			float hitRadius;
			float dx = this.x - x;
			float dy = this.y - y;
			// without exact the touch area is 1.5 times the radius
			if (exact) {
				hitRadius = this.radius;
			} else {
				hitRadius = this.radius * 1.5F;
			}

			double distance = Math.sqrt(dx * dx + dy * dy);
			return distance <= hitRadius;

		}

		public final void setHit(boolean isHit) {
			this.isHit = isHit;
		}

		@Override
		public int hashCode() {
			int result = Integer.hashCode(id);
			int result1 = Float.hashCode(x);
			// Each step multiplies the running total by 31 before adding the next field, so id
			// ends up weighted by 31 to the fourth power and isHit by one; int overflow simply
			// wraps.
			result = (result * 31 + result1) * 31;
			result1 = Float.hashCode(y);
			result = (result + result1) * 31;
			result1 = Float.hashCode(radius);
			result = (result + result1) * 31;
			result1 = isHit ? 1 : 0;
			return result + result1;}

		@Override
		public String toString() {
			return "CellBean(id=" + id
					+ ", x=" + this.x
					+ ", y=" + this.y
					+ ", radius=" + this.radius
					+ ", isHit=" + this.isHit + ")";
		}

}
