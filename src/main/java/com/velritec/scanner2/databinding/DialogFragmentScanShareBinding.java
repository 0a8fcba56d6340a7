/*
 * Binds the share dialog layout. inflate builds the tree from dialog_fragment_scan_share, and bind
 * finds a cancel TextView and two ImageViews, jpeg and pdf, under the root and stores them in
 * public final fields. A missing id ends binding with a NullPointerException that names it.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentScanShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView jpeg;

  @NonNull
  public final ImageView pdf;

  /**
   * Only bind calls this. jpeg and pdf share a type, so argument order is the only thing keeping
   * them apart.
   */
  private DialogFragmentScanShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView jpeg, @NonNull ImageView pdf) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.jpeg = jpeg;
    this.pdf = pdf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentScanShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentScanShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind receives the layout root and never parent; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_fragment_scan_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentScanShareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The lookup order decides which name is reported: if both cancel and pdf are absent, the
      // message names cancel.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.jpeg;
      ImageView jpeg = ViewBindings.findChildViewById(rootView, id);
      if (jpeg == null) {
        break missingId;
      }

      id = R.id.pdf;
      ImageView pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      return new DialogFragmentScanShareBinding((LinearLayout) rootView, cancel, jpeg, pdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
