/*
 * Shows a photo from the app's cache directory and returns a file name to its caller. The
 * launching Intent names the photo. The done button returns an empty path, the back button
 * finishes without setting a result, and the camera button starts the system camera writing into a
 * new timestamped cache file. When the camera returns OK, onActivityResult decodes that file
 * downsampled, deletes it, saves the bitmap under a fresh timestamped name and returns that name.
 * The photo path and the pending camera file are kept across recreation through the saved state.
 */
package com.ellatix.app.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ellatix.app.R;
import com.ellatix.app.image.AppInfo;
import com.ellatix.app.image.BitmapDecoder;
import com.ellatix.app.image.DisplayHolder;

import java.io.File;

public class ViewPhotoActivity extends Activity implements View.OnClickListener
{
    private ImageView photoView;
    private String photoPath;
    /**
     * Set when the camera is launched and cleared once its photo has been handled.
     */
    private File pendingFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when the camera is launched below.
        if ((resultCode == RESULT_OK) && (requestCode == 100) && (this.pendingFile.exists()))
        {
            String path = this.pendingFile.getAbsolutePath();
            // The size value passed to BitmapDecoder is 320 dp in pixels, which is 640 at density
            // 2.0.
            Bitmap bitmap = BitmapDecoder.decodeSampled(path, (int)(320.0F * DisplayHolder.metrics.density + 0.5F));
            this.pendingFile.delete();
            this.pendingFile = null;
            File cacheFile = new File(AppInfo.getCacheDir(), System.currentTimeMillis() + ".jpg");
            AppInfo.saveBitmap(bitmap, cacheFile);
            // Only the file name is returned, not the full path; onCreate resolves names against
            // the cache directory.
            this.photoPath = cacheFile.getName();
            Intent intent = new Intent();
            intent.putExtra("path", this.photoPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                break;
            case R.id.done_btn:
                Intent resultIntent = new Intent();
                // Done reports an empty path, not the name of the photo on screen.
                this.photoPath = "";
                resultIntent.putExtra("path", this.photoPath);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.camera_btn:
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE", null);
                // The camera writes its photo to this file, which is passed through the output
                // extra.
                this.pendingFile = new File(AppInfo.getCacheDir(), System.currentTimeMillis() + ".jpg");
                cameraIntent.putExtra("output", Uri.fromFile(this.pendingFile));
                startActivityForResult(cameraIntent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);
        Intent intent = getIntent();
        this.photoPath = intent.getStringExtra("path");

        // A recreated activity takes the path and the camera's file back from its saved state.
        if (savedInstanceState != null)
        {
            // The Intent's path takes precedence; saved state supplies it only when the Intent has
            // none.
            if (this.photoPath == null)
                this.photoPath = savedInstanceState.getString("path");
            if (savedInstanceState.getString("pendingFile") != null)
                this.pendingFile = new File(savedInstanceState.getString("pendingFile"));
        }
        this.photoView = ((ImageView)findViewById(R.id.place_holder_view));
        // With no path, concatenation gives a name ending in "null", and decodeFile's null result
        // for a missing file leaves the view empty.
        Bitmap bm = BitmapFactory.decodeFile(AppInfo.getCacheDir() + "/" + this.photoPath);
        this.photoView.setImageBitmap(bm);
        ((ImageView)findViewById(R.id.back_btn)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.done_btn)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.camera_btn)).setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("path", this.photoPath);
        // Saved by absolute path so that a camera result can still be matched if the activity is
        // recreated while the camera is open.
        if (this.pendingFile != null)
            outState.putString("pendingFile", this.pendingFile.getAbsolutePath());
    }
}
