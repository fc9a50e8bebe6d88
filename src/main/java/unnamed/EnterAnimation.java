package unnamed;

/**
 * EnterAnimLayout的进入动画的基类
 */
public abstract class EnterAnimation {
}
