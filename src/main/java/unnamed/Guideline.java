package unnamed;

import java.util.ArrayList;

/**
 * A guideline is a widget with a single anchor, placed along the parent either at a distance
 * from its start, at a distance from its end, or at a percentage of its size.
 * Orientation 1 is vertical (the left anchor is used), 0 is horizontal (the top anchor is used).
 */
public class Guideline extends ConstraintWidget {

	/**
	 * Exactly one of percent, begin and end is active while the other two hold -1. The three
	 * setters keep this rule by clearing the other two.
	 */
	public float percent = -1f;
	public int begin = -1;
	public int end = -1;

	public ConstraintAnchor anchor = mTop;

	public int orientation;

	public boolean inverted;

	public int flags;

	public Rectangle cache;

	public int margin;

	public int getOrientation() {
		return orientation;
	}

	public Guideline() {
		orientation = 0;
		inverted = false;
		flags = 0;
		cache = new Rectangle();
		margin = 8;
		// All anchor lists are narrowed to the single active anchor, so any lookup through
		// mAnchors or mListAnchors reaches it.
		mAnchors.clear();
		mAnchors.add(anchor);
		int len = mListAnchors.length;
		for (int i = 0; i < len; i++) {
			mListAnchors[i] = anchor;
		}
	}

	@Override
	public void updateFromSolver(LinearSystem system) {
		// Without a parent there is no size to span, so the frame is left unchanged.
		if (getParent() == null) {
			return;
		}
		int value = system.getObjectVariableValue(anchor);
		// A vertical guideline is a zero-width line spanning the parent's height at the solved x.
		// A horizontal one is a zero-height line at the solved y.
		if (orientation == 1) {
			setX(value);
			setY(0);
			setHeight(getParent().getHeight());
			setWidth(0);
		} else {
			setX(0);
			setY(value);
			setWidth(getParent().getWidth());
			setHeight(0);
		}
	}


	/**
	 * Allows to define the distance of the guideline from the relative side.
	 * Every previous assignment with {@link #setGuideEnd(int)} and {@link #setGuidePercent(float)} will be deleted.
	 *
	 * @param start the distance from the start
	 */
	public void setGuideBegin(int start) {
		// Negative values are ignored, so setGuideBegin(-1) keeps the current mode instead of
		// clearing it.
		if (start > -1) {
			percent = -1f;
			begin = start;
			end = -1;
		}
	}

	/**
	 * Allows to define the distance of the guideline from the end side.
	 * Every previous assignment with {@link #setGuideBegin(int)} and {@link #setGuidePercent(float)} will be deleted.
	 *
	 * @param end the distance from the end
	 */
	public void setGuideEnd(int end) {
		if (end > -1) {
			percent = -1f;
			begin = -1;
			this.end = end;
		}
	}

	/**
	 * Allows to set the distance as a percentage between of the sides parent where the guideline is
	 * Every previous assignment with {@link #setGuideBegin(int)} and {@link #setGuideEnd(int)} will be deleted.
	 *
	 * @param ratio the ratio between the two sides
	 */
	public void setGuidePercent(float ratio) {
		// Only ratios above -1 are taken, and there is no upper bound, so 1.5 is stored as given.
		if (ratio > -1f) {
			percent = ratio;
			begin = -1;
			end = -1;
		}
	}

	/**
	 * Set the orientation of the Guideline vertical or horizontal
	 *
	 * @param orientation 0 for horizontal, 1 for vertical
	 */
	public void setOrientation(int orientation) {
		if (this.orientation == orientation) {
			return;
		}
		this.orientation = orientation;
		mAnchors.clear();
		if (this.orientation == 1) {
			anchor = mLeft;
		} else {
			anchor = mTop;
		}
		mAnchors.add(anchor);
		int len = mListAnchors.length;
		for (int i = 0; i < len; i++) {
			mListAnchors[i] = anchor;
		}
	}

	@Override
	public boolean allowedInBarrier() {
		return true;
	}

	@Override
	public void analyze(int whichSystem) {
		ConstraintWidget widget = getParent();
		if (widget == null) {
			return;
		}

		// Priority is begin, then end, then percent. Both edges on the axis resolve to the same
		// offset, so the line has zero thickness.
		if (getOrientation() == 1) {
			mTop.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), 0);
			mBottom.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), 0);
			if (begin != -1) {
				mLeft.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), begin);
				mRight.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), begin);
			} else if (end != -1) {
				// end is measured back from the parent's far edge, which is why the offset is
				// negative.
				mLeft.getResolutionNode().dependsOn(1, widget.mRight.getResolutionNode(), -end);
				mRight.getResolutionNode().dependsOn(1, widget.mRight.getResolutionNode(), -end);
			} else if (percent != -1f && widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
				mLeft.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), (int) (widget.mWidth * percent));
				mRight.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), (int) (widget.mWidth * percent));
			}
		} else {
			mLeft.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), 0);
			mRight.getResolutionNode().dependsOn(1, widget.mLeft.getResolutionNode(), 0);
			if (begin != -1) {
				mTop.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), begin);
				mBottom.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), begin);
			} else if (end != -1) {
				mTop.getResolutionNode().dependsOn(1, widget.mBottom.getResolutionNode(), -end);
				mBottom.getResolutionNode().dependsOn(1, widget.mBottom.getResolutionNode(), -end);
			} else if (percent != -1f && widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
				mTop.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), (int) (widget.mHeight * percent));
				mBottom.getResolutionNode().dependsOn(1, widget.mTop.getResolutionNode(), (int) (widget.mHeight * percent));
			}
		}
	}


	@Override
	public void addToSolver(LinearSystem system) {
		// The cast throws ClassCastException if the parent is not a ConstraintWidgetContainer.
		ConstraintWidget parent = (ConstraintWidgetContainer) getParent();
		if (parent == null) {
			return;
		}
		ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
		ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);

		// when the parent wraps its content, the guideline is also kept within the parent's bounds
		boolean forceDirectResolve = false;
		// Index 0 goes with the left/right axis and index 1 with top/bottom, so the horizontal
		// branch below recomputes the flag from index 1.
		if (mParent != null && mParent.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
			forceDirectResolve = true;
		}
		if (orientation == 0) {
			left = parent.getAnchor(ConstraintAnchor.Type.TOP);
			right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);

			forceDirectResolve = false;
			if (mParent != null && mParent.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
				forceDirectResolve = true;
			}

		}

		if (begin != -1) {
			SolverVariable x1 = system.createObjectVariable(anchor);
			system.addEquality(x1, system.createObjectVariable(left), begin, 6);
			if (forceDirectResolve) {
				system.addGreaterThan(system.createObjectVariable(right), x1, 0, 5);
			}
		} else if (end != -1) {
			SolverVariable x1 = system.createObjectVariable(anchor);
			SolverVariable x2 = system.createObjectVariable(right);
			system.addEquality(x1, x2, -end, 6);
			if (forceDirectResolve) {
				system.addGreaterThan(x1, system.createObjectVariable(left), 0, 5);
				system.addGreaterThan(x2, x1, 0, 5);
			}
		} else if (percent != -1) {
			system.addConstraint(LinearSystem.createRowDimensionPercent(system,
				system.createObjectVariable(anchor), system.createObjectVariable(left), system.createObjectVariable(right), percent, inverted));
		}
	}

	/**
	 * Returns the possible anchors for the Guideline.
	 * Only one anchor is used depending on the orientation.
	 *
	 * @return possible anchors
	 */
	@Override
	public ArrayList<ConstraintAnchor> getAnchors() {
		// The internal list itself is returned, so changes made by callers alter this guideline.
		return mAnchors;
	}

	/**
	 * Return the anchor corresponding to the type of anchor.
	 *
	 * @param anchorType the asked anchor
	 * @return when vertical, the anchor for left or right types, when horizontal, the anchor for top or bottom types;
	 *         null for the other types
	 */
	@Override
	public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
		switch (anchorType) {
			case LEFT:
			case RIGHT: {
				if (orientation == 1) {
					return anchor;
				}
				break;
			}
			case TOP:
			case BOTTOM: {
				if (orientation == 0) {
					return anchor;
				}
				break;
			}
			case BASELINE:
			case CENTER:
			case CENTER_X:
			case CENTER_Y:
			case NONE: {
				return null;
			}
		}
		// A side that does not match the orientation breaks out of the switch and reaches this
		// AssertionError instead of returning null.
		throw new AssertionError(anchorType.name());
	}

}
