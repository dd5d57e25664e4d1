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
 * Typed references to the views of fragment_first.
 */
public final class FragmentFirstBinding implements ViewBinding {
    public final Button buttonFirst;
    private final ConstraintLayout rootView;
    public final TextView textviewFirst;

    private FragmentFirstBinding(ConstraintLayout rootView, Button buttonFirst, TextView textviewFirst) {
        this.rootView = rootView;
        this.buttonFirst = buttonFirst;
        this.textviewFirst = textviewFirst;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFirstBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFirstBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies only layout params here; attaching is done below so bind receives the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFirstBinding bind(View rootView) {
        // id always holds the view being looked up, so the exception below names the first one
        // missing.
        int id = R.id.button_first;
        Button buttonFirst = (Button) ViewBindings.findChildViewById(rootView, id);
        if (buttonFirst != null) {
            id = R.id.textview_first;
            TextView textviewFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewFirst != null) {
                // If the root is not a ConstraintLayout, this cast throws ClassCastException.
                return new FragmentFirstBinding((ConstraintLayout) rootView, buttonFirst, textviewFirst);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
