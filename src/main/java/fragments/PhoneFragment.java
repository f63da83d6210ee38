/*
 * Builds one pager page as a bare ImageView. newInstance puts the image resource and the title
 * into the argument bundle, and onCreateView reads them back to set the picture and its content
 * description. The values live in the arguments rather than in fields, so a fragment the system
 * recreates still finds them. A fragment made with the no-arg constructor alone has no arguments,
 * and requireArguments then throws.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybero.crack.screen.prank.broken.glass.R;

/**
 * One pager page: a phone image, with the title as its description.
 */
public class PhoneFragment extends Fragment {
    private static final String ARG_IMAGE = "image_res";
    private static final String ARG_TITLE = "title";

    public static PhoneFragment newInstance(int imageRes, String title) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        args.putString(ARG_TITLE, title);
        PhoneFragment fragment = new PhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be an ImageView, because the inflated view is cast
        // directly. attachToRoot is false because the fragment's host attaches the returned view
        // itself.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_phone, container, false);
        Bundle args = requireArguments();
        imageView.setImageResource(args.getInt(ARG_IMAGE));
        imageView.setContentDescription(args.getString(ARG_TITLE));
        return imageView;
    }
}
