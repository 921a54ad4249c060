// Stand-in for the yzq zxing library's camera scanner, which no registry here serves. There is no camera, so it
// finishes at once with no result (RESULT_CANCELED, no data). A scan result comes back as the host delivers it: the
// activity result whose Intent carries the scanned text in the extra "codedContent", which the callers read.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
