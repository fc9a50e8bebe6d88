/*
 * Puts an option list and a cancel button into a dialog that sits at the bottom of the window at
 * full width. The two listeners are told apart by how the dialog closes. An item click calls
 * dismiss, which skips the cancel listener. The cancel button calls cancel, the same path that the
 * back key and outside touches take.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jianzhengzhihui.dangjianyun.release.R;

import java.util.List;

/**
 * 底部选项对话框：一列选项和“取消”。
 * 点选项后对话框关闭并回调 ItemClickListener；DismissListener 只在取消时回调（点“取消”、返回键、点外部），
 * 点选项关闭时不回调。
 */
public class OptionDialog extends Dialog {

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface DismissListener {
        void onDismiss(View view);
    }

    /**
     * With no DismissListener, cancelling just closes the dialog.
     */
    public OptionDialog(Context context, int themeResId, ItemClickListener itemClickListener, List<String> items) {
        this(context, themeResId, itemClickListener, null, items);
    }

    public OptionDialog(Context context, int themeResId, final ItemClickListener itemClickListener,
                        final DismissListener dismissListener, List<String> items) {
        super(context, themeResId);
        final View root = View.inflate(context, R.layout.dialog_option, null);
        ListView listView = root.findViewById(R.id.option_list);
        // Each string goes into option_item_tv of the item layout, so the position passed to the
        // listener is an index into items.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_option, R.id.option_item_tv, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss runs first, so the dialog is already closing when the listener is
                // called.
                dismiss();
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        root.findViewById(R.id.option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, is used so that the OnCancelListener runs and the
                // DismissListener is told.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dismissListener != null) {
                    // The dialog's root view is passed, not the view that was touched.
                    dismissListener.onDismiss(root);
                }
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Gravity and size are set on the window, so the dialog sits on the bottom edge across the
        // full width whatever size the theme would give.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
