/*
 * Shows one image full size in a zoomable PhotoView. getInstance stores the URL in the arguments
 * bundle and onCreateView reads it back, so the URL survives the fragment being recreated by the
 * system.
 */
package com.veldania.fenrolia.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrolia.tim.uikit.component.photoview.PhotoView;
import com.veldania.base.BaseFragment;
import com.veldania.common.image.ImgLoader;
import com.veldania.fenrolia.R;

public class GalleryBigImageFragment extends BaseFragment {

    public String url;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * Use this instead of the constructor so the URL travels in the arguments under the key "url".
     */
    public static GalleryBigImageFragment getInstance(String url) {
        GalleryBigImageFragment galleryBigImageFragment = new GalleryBigImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        galleryBigImageFragment.setArguments(bundle);
        return galleryBigImageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_big_image_vp_item, container, false);
        // Without arguments, url stays null and is still passed to ImgLoader.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        PhotoView imageView = (PhotoView) view.findViewById(R.id.imageView);
        // Starts from an identity matrix, so the image is shown unzoomed and untranslated.
        imageView.setDisplayMatrix(new Matrix());
        // A click listener, even one that does nothing, makes the view clickable, so taps on the
        // image are consumed here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ImgLoader.display(getContext(), url, imageView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
