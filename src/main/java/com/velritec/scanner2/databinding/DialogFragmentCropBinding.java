/*
 * Binds the dialog_fragment_crop layout, whose central view is the smartcropperlib CropImageView,
 * to typed fields under a LinearLayout root. inflate builds the layout and passes its root to
 * bind, and bind either finds all eight children in order or throws, naming the first one that is
 * absent.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public final class DialogFragmentCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout all;

  @NonNull
  public final LinearLayout auto;

  @NonNull
  public final ImageView close;

  /**
   * The CropImageView from the imported me.pqpo.smartcropperlib library, not one of the app's own
   * views.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView finish;

  @NonNull
  public final LinearLayout left;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View mid;

  @NonNull
  public final LinearLayout right;

  /**
   * Private; bind is the only caller, and it runs only after all eight views were found.
   */
  private DialogFragmentCropBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout all,
      @NonNull LinearLayout auto, @NonNull ImageView close, @NonNull CropImageView cropImageView,
      @NonNull ImageView finish, @NonNull LinearLayout left, @NonNull View mid,
      @NonNull LinearLayout right) {
    this.rootView = rootView;
    this.all = all;
    this.auto = auto;
    this.close = close;
    this.cropImageView = cropImageView;
    this.finish = finish;
    this.left = left;
    this.mid = mid;
    this.right = right;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root is the layout's own top view; attaching, when requested,
    // happens through addView just below.
    View root = inflater.inflate(R.layout.dialog_fragment_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCropBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first null, and id then names that view; for example, with close and
      // right both missing, only close is reported.
      id = R.id.all;
      LinearLayout all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.auto;
      LinearLayout auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.finish;
      ImageView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.mid;
      // Because mid is typed View, this lookup can fail only when the id is absent, never through
      // a class mismatch.
      View mid = ViewBindings.findChildViewById(rootView, id);
      if (mid == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout; any other type throws
      // ClassCastException even though every child was found.
      return new DialogFragmentCropBinding((LinearLayout) rootView, all, auto, close, cropImageView,
          finish, left, mid, right);
    }
    // Reached only through a break; it turns id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
