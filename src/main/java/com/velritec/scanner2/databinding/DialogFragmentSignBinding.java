/*
 * Gives typed access to the root and eleven child views of the dialog_fragment_sign layout, among
 * them a DrawView (paintView) and a PictureEditorView (editor). inflate builds the layout and
 * passes its root to bind. bind looks up the views in alphabetical order of their ids and stops at
 * the first missing one, naming it in a NullPointerException. The binding is created only when all
 * eleven lookups succeed, so every public field holds a view.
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
import com.velritec.scanner2.ui.view.DrawView;
import com.velritec.scanner2.view.pictureeditor.PictureEditorView;

/**
 * Holds the views of R.layout.dialog_fragment_sign; the root must be a LinearLayout.
 */
public final class DialogFragmentSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, like blue and red, so the lookup accepts any view class for these ids.
   */
  @NonNull
  public final View black;

  @NonNull
  public final View blue;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final PictureEditorView editor;

  @NonNull
  public final TextView finish;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final DrawView paintView;

  @NonNull
  public final TextView place;

  @NonNull
  public final View red;

  @NonNull
  public final TextView textView;

  /**
   * Private; only bind calls it, and only after all eleven lookups returned non-null views.
   */
  private DialogFragmentSignBinding(@NonNull LinearLayout rootView, @NonNull View black,
      @NonNull View blue, @NonNull TextView cancel, @NonNull ImageView delete,
      @NonNull PictureEditorView editor, @NonNull TextView finish, @NonNull ImageView imageView4,
      @NonNull DrawView paintView, @NonNull TextView place, @NonNull View red,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.black = black;
    this.blue = blue;
    this.cancel = cancel;
    this.delete = delete;
    this.editor = editor;
    this.finish = finish;
    this.imageView4 = imageView4;
    this.paintView = paintView;
    this.place = place;
    this.red = red;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent adds the root below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSignBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; after a failed lookup it still holds that id for the message.
    int id;
    missingId: {
      id = R.id.black;
      View black = ViewBindings.findChildViewById(rootView, id);
      if (black == null) {
        break missingId;
      }

      id = R.id.blue;
      View blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editor;
      // The lookup's generic result is cast to the declared type, so a view with this id of
      // another class throws ClassCastException here rather than the missing-view error; the same
      // holds for paintView and DrawView.
      PictureEditorView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.paintView;
      DrawView paintView = ViewBindings.findChildViewById(rootView, id);
      if (paintView == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.red;
      View red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a LinearLayout.
      return new DialogFragmentSignBinding((LinearLayout) rootView, black, blue, cancel, delete,
          editor, finish, imageView4, paintView, place, red, textView);
    }
    // Example: if paintView is absent but the seven ids before it exist, id holds R.id.paintView
    // and the message ends in id/paintView; place, red and textView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
