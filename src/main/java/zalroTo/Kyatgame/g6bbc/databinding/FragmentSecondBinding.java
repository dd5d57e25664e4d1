package zalroTo.Kyatgame.g6bbc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zalroTo.Kyatgame.g6bbc.R;

/**
 * Typed references to the views of fragment_second.
 */
public final class FragmentSecondBinding implements ViewBinding {
    public final Button buttonSecond;
    private final ConstraintLayout rootView;
    public final TextView textviewSecond;

    private FragmentSecondBinding(ConstraintLayout rootView, Button buttonSecond, TextView textviewSecond) {
        this.rootView = rootView;
        this.buttonSecond = buttonSecond;
        this.textviewSecond = textviewSecond;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentSecondBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSecondBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies only layout params here; attaching is done below so that bind receives
        // the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_second, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSecondBinding bind(View rootView) {
        // id always holds the view being looked up, so the exception below names the first one
        // missing.
        int id = R.id.button_second;
        Button buttonSecond = (Button) ViewBindings.findChildViewById(rootView, id);
        if (buttonSecond != null) {
            id = R.id.textview_second;
            TextView textviewSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewSecond != null) {
                // If the root is not a ConstraintLayout, this cast throws ClassCastException.
                return new FragmentSecondBinding((ConstraintLayout) rootView, buttonSecond, textviewSecond);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
