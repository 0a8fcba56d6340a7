/*
 * Connects the four views of the size dialog's layout to typed fields. inflate builds the layout's
 * view tree, bind looks up each required child by id and fails at once if one is absent, and
 * getRoot returns the LinearLayout root for the dialog to show. The fields are final and set once
 * in the private constructor, so a binding exists only when every view was found.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

/**
 * Holds the views of R.layout.dialog_fragment_size_customization; the root must be a LinearLayout.
 */
public final class DialogFragmentSizeCustomizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView finish;

  @NonNull
  public final EditText height;

  @NonNull
  public final EditText width;

  private DialogFragmentSizeCustomizationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull TextView finish, @NonNull EditText height,
      @NonNull EditText width) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.finish = finish;
    this.height = height;
    this.width = width;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSizeCustomizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSizeCustomizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by hand below when attachToParent asks for it.
    View root = inflater.inflate(R.layout.dialog_fragment_size_customization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSizeCustomizationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out therefore leaves id holding the
    // first view not found, checked in the order cancel, finish, height, width.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.height;
      EditText height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.width;
      EditText width = ViewBindings.findChildViewById(rootView, id);
      if (width == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws a ClassCastException
      // here.
      return new DialogFragmentSizeCustomizationBinding((LinearLayout) rootView, cancel, finish,
          height, width);
    }
    // getResourceName turns the numeric id into its resource name, so the exception says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
