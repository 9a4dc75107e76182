/*
 * Shows a screen whose one button opens a mini-app: the click handler passes a fixed app id and a
 * package-style name to BaseUniApp.openForOrg. The lazy-load, resume and visibility hooks add
 * nothing of their own.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldania.base.BaseLazyFragment;
import com.veldania.base.BaseUniApp;
import com.veldania.fenrolia.R;

public class ShopMallFragment extends BaseLazyFragment {

    public static final String TAG = "ShopMallFragment";

    public void initViewAfterOnCreate(View view) {

        view.findViewById(R.id.shop_mall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getContext() is read at click time, so it comes from the fragment as attached
                // when the button is pressed.
                BaseUniApp.openForOrg(getContext(), "YOUR_UNI_APP_ID","com.example.mall");
            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_shop_mall,container,false);
        initViewAfterOnCreate(rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void fetchData() {}

    @Override
    public int getTitleBarId() {
        return 0;
    }


    /**
     * Overridden with an empty body, so the superclass visibility handling does not run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
