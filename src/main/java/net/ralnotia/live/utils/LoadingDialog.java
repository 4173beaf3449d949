/*
 * Modal loading indicator. The constructor inflates the loading layout, gives its panel a rounded
 * background and starts a LoadingHelper; setMessage changes the caption text.
 */
package net.ralnotia.live.utils;

import android.content.Context;
import android.widget.TextView;

import me.lxw.dtl.Ids;
import me.lxw.dtl.Layouts;
import me.lxw.dtl.Styles;
import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.LoadingHelper;
import me.lxw.dtl.ui.UIBaseDialog;

public class LoadingDialog extends UIBaseDialog {
    TextView messageView;

    public LoadingDialog(Context context) {
        super(context, Styles.dialog);
        setContentView(Layouts.loading_dialog);
        findViewById(Ids.loading_layout).setBackgroundDrawable(DensityUtil.createRoundDrawable(0x7f000000, 0, 0, 10));
        // Must be looked up before setMessage is used, since that method writes into this view.
        messageView = (TextView) findViewById(Ids.message);
        new LoadingHelper().start(null);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
