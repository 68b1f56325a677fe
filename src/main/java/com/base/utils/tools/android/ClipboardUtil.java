/*
 * Puts the given text on the system clipboard as a plain-text clip, using the same string as label
 * and content. It then shows a short toast saying success, or failure when no clipboard service
 * was returned.
 */
package com.base.utils.tools.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.base.utils.R;

/**
 * 访问剪贴板
 */

public class ClipboardUtil {
    public static void setText(Context context,String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text,text);
        // The clip is built before this check, but it is used only when the service exists.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context,context.getString(R.string.prompt_copy_success), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,context.getString(R.string.prompt_copy_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
