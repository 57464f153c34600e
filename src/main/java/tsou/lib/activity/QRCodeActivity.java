/*
 * Shows a screen titled for the platform QR code, with an XImageView that loads a fixed QR image
 * URL of size 250.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.widget.XImageView;

public class QRCodeActivity extends TsouProtocolActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.qrcode_layout);
      mMainTitleView.setText("平台二维码");
      XImageView qrCodeView=(XImageView)findViewById(R.id.qrcode);
      qrCodeView.setImageURL("http://app.qrcode.example/QRCode.html?obj.size=250&obj.border=blue&obj.code=lunM4d");
     
    }
    
   
}
