/*
 * Binds the dialog_fragment_annotate layout to seven typed view fields plus its LinearLayout root.
 * inflate creates the layout and hands its root to bind, and bind either finds every required
 * child or throws, naming the first one it could not find.
 */
package com.velritec.scanner2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;
import com.velritec.scanner2.view.pictureeditor.PictureEditorView;

public final class DialogFragmentAnnotateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  /**
   * A PictureEditorView from the app's own view package, looked up with that exact type.
   */
  @NonNull
  public final PictureEditorView editor;

  @NonNull
  public final TextView finish;

  @NonNull
  public final TextView mode;

  @NonNull
  public final ImageView recovery;

  @NonNull
  public final ImageView revoke;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Private, so only bind can create an instance, and it does so only after all seven lookups
   * returned non-null views.
   */
  private DialogFragmentAnnotateBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull PictureEditorView editor, @NonNull TextView finish, @NonNull TextView mode,
      @NonNull ImageView recovery, @NonNull ImageView revoke, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editor = editor;
    this.finish = finish;
    this.mode = mode;
    this.recovery = recovery;
    this.revoke = revoke;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAnnotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached and without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAnnotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflater returns the layout
    // root rather than parent; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_annotate, parent, false);
    // When this is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAnnotateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      // Each failed lookup breaks out with id left at the view being sought, so with cancel and
      // mode both missing, the message names cancel.
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.editor;
      PictureEditorView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.mode;
      TextView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.recovery;
      ImageView recovery = ViewBindings.findChildViewById(rootView, id);
      if (recovery == null) {
        break missingId;
      }

      id = R.id.revoke;
      ImageView revoke = ViewBindings.findChildViewById(rootView, id);
      if (revoke == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every child has been found.
      return new DialogFragmentAnnotateBinding((LinearLayout) rootView, cancel, editor, finish,
          mode, recovery, revoke, seekBar);
    }
    // Runs only after a break; it converts id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
