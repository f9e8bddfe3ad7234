/*
 * Shows one web image, named by the "image" extra, in a zoomable view. onCreate starts a
 * background thread that runs loadImage(), which downloads and decodes the image and posts it to
 * the main-thread handler as message 1. Clicking the close button finishes the activity.
 */
package com.sellaza.satapp.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.util.SslSocketFactories;
import com.sellaza.satapp.view.ZoomableImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ShowWebImageActivity extends BaseActivity implements
        OnClickListener {
    String imageUrl = null;
    ZoomableImageView zoomImageView = null;

    private ImageView closeButton;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Drawable drawable = (Drawable) msg.obj;
                // createFromStream can return null for data it cannot decode, and then the view is
                // left as it was.
                if (drawable != null) {

                    zoomImageView.setImageDrawable(drawable);
                }
                break;
            default:
                break;
            }
        };
    };

    public void loadImage(String url) {

        // Any failure, such as a malformed URL, a connection error or a bad stream, is swallowed
        // here, so the view simply stays empty.
        try {
            // Letters, digits and the listed characters pass through, so scheme, path, query and
            // existing %XX escapes stay intact. Spaces and non-ASCII characters are
            // percent-encoded, so a space becomes %20.
            String str = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
            URL imageAddress = new URL(str);
            HttpURLConnection conn = (HttpURLConnection) imageAddress.openConnection();
            // HTTPS connections get the socket factory from SslSocketFactories; plain HTTP
            // connections keep the default.
            SSLContext sslContext = SslSocketFactories.create(context);
            if (conn instanceof HttpsURLConnection) {

                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext
                        .getSocketFactory());

            }
            InputStream input = conn.getInputStream();
            Drawable drawable = Drawable.createFromStream(input, "src");
            input.close();
            conn.disconnect();

            Message msg = new Message();
            msg.obj = drawable;
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_pic);
        this.imageUrl = this.getIntent().getStringExtra("image");
        zoomImageView = (ZoomableImageView) findViewById(R.id.iv);
        closeButton = (ImageView) this.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        // The download runs off the main thread, and only the handler touches the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadImage(imageUrl);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }
}
