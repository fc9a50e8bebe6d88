package unnamed;

public interface ToggleListener extends BaseToggleable {

    boolean onToggle(boolean isChecked);
}
