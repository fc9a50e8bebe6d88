package unnamed;

import java.util.List;

/**
 * Each list entry is a plain string written into the row's single text view.
 */
public class SdcardAdapter extends BaseQuickAdapter<String, QuickViewHolder> {
    public SdcardAdapter(List<String> list) {
        super(LayoutRes.item_select_sdcard, list);
    }

    @Override
    public void convert(QuickViewHolder quickViewHolder, String s) {
        quickViewHolder.setText2(ViewIds.tv_item_select_sdcard,s);
    }
}
