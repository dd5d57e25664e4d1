package zalroTo.Kyatgame.g6bbc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zalroTo.Kyatgame.g6bbc.R;

/**
 * Typed references to the views of activity_main. Every field is non-null once bind returns.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ImageButton backButton;
    public final ImageView loading;
    public final ImageView mainSplash;
    public final ImageButton serviceBtn;
    private final CoordinatorLayout rootView;
    public final FrameLayout webContainer;

    private ActivityMainBinding(CoordinatorLayout rootView, ImageButton backButton, ImageView loading, ImageView mainSplash, ImageButton serviceBtn, FrameLayout webContainer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.loading = loading;
        this.mainSplash = mainSplash;
        this.serviceBtn = serviceBtn;
        this.webContainer = webContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed here only to size the root's layout params. Attaching is done
        // below, because inflating with attach true returns the parent and bind would then search
        // the wrong view.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Before each lookup, id is set to the view being searched. The lookups stop at the first
        // null, so the exception below names the first missing view.
        int id = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.loading;
            ImageView loading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loading != null) {
                id = R.id.mainSplash;
                ImageView mainSplash = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (mainSplash != null) {
                    id = R.id.serviceBtn;
                    ImageButton serviceBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (serviceBtn != null) {
                        id = R.id.webContainer;
                        FrameLayout webContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (webContainer != null) {
                            // If the layout's root is not a CoordinatorLayout, this cast throws
                            // ClassCastException.
                            return new ActivityMainBinding((CoordinatorLayout) rootView, backButton, loading, mainSplash, serviceBtn, webContainer);
                        }
                    }
                }
            }
        }
        // This is reached only when one of the five lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
