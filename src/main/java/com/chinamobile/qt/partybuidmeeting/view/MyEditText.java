/*
 * An EditText whose paste replaces the whole text with the first clipboard item instead of
 * inserting at the cursor, while the other listed menu actions go to the normal handler. Any menu
 * id not listed is swallowed: the method returns true without doing anything.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.autofill:
            case android.R.id.copy:
            case android.R.id.cut:
                return super.onTextContextMenuItem(id);
            case android.R.id.paste:
                // 粘贴时用剪贴板的第一项替换全部文本
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null) {
                        int count = clipData.getItemCount();
                        if (count > 0) {
                            // getText is null for an item that holds no text; TextView treats null
                            // as an empty string, so the field is cleared.
                            setText(clipData.getItemAt(0).getText());
                        }
                    }
                }
                // Paste reports handled even when the clipboard is empty, so nothing else runs for
                // it.
                break;
            case android.R.id.pasteAsPlainText:
                return super.onTextContextMenuItem(id);
            case android.R.id.replaceText:
                return super.onTextContextMenuItem(id);
            case android.R.id.shareText:
                return super.onTextContextMenuItem(id);
            case android.R.id.selectAll:
                return super.onTextContextMenuItem(id);
            case android.R.id.undo:
                return super.onTextContextMenuItem(id);
            case android.R.id.redo:
                return super.onTextContextMenuItem(id);
        }
        return true;
    }
}
