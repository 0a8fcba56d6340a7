/*
 * Binds the dialog_fragment_new_folder layout, whose root LinearLayout is exposed both by
 * getRoot() and by the main field, alongside six descendant views found by id. The inflate
 * overloads defer to bind, which checks those ids in order and throws a NullPointerException
 * naming the first one missing.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;

public final class DialogFragmentNewFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView finish;

  /**
   * Same object as the root, not a separate child; see bind.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ConstraintLayout newFolderImg;

  @NonNull
  public final View statusBar;

  private DialogFragmentNewFolderBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView clear, @NonNull EditText edit, @NonNull TextView finish,
      @NonNull LinearLayout main, @NonNull ConstraintLayout newFolderImg,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.edit = edit;
    this.finish = finish;
    this.main = main;
    this.newFolderImg = newFolderImg;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added to it directly
   * after inflation.
   */
  @NonNull
  public static DialogFragmentNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_new_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNewFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress, so a break reports which view was absent; for example, a
    // missing edit leaves id at R.id.edit.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // main is taken from the root by cast rather than by lookup, because findChildViewById only
      // searches descendants of rootView; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.newFolderImg;
      ConstraintLayout newFolderImg = ViewBindings.findChildViewById(rootView, id);
      if (newFolderImg == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as main, so both fields hold the same
      // view.
      return new DialogFragmentNewFolderBinding((LinearLayout) rootView, cancel, clear, edit,
          finish, main, newFolderImg, statusBar);
    }
    // Builds the message from the resource name of the missing id, not from its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
