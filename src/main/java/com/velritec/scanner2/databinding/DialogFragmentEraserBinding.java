/*
 * Binds the dialog_fragment_eraser layout, which contains a PictureEditorView, a SeekBar and
 * several image and text views, to typed fields under a LinearLayout root. inflate creates the
 * layout and hands the root to bind, while bind alone checks and collects the ten children. As a
 * result, a caller either gets an instance with every field set or a NullPointerException naming
 * the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.scanner2.R;
import com.velritec.scanner2.view.pictureeditor.PictureEditorView;

public final class DialogFragmentEraserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Same PictureEditorView type as in the annotate dialog; bind requires the view with id editor
   * to be of this class.
   */
  @NonNull
  public final PictureEditorView editor;

  @NonNull
  public final ImageView fork;

  @NonNull
  public final ImageView hook;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView mode;

  @NonNull
  public final ImageView recovery;

  @NonNull
  public final ImageView revoke;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind with ten non-null views already found.
   */
  private DialogFragmentEraserBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull PictureEditorView editor,
      @NonNull ImageView fork, @NonNull ImageView hook, @NonNull LinearLayout linearLayout5,
      @NonNull TextView mode, @NonNull ImageView recovery, @NonNull ImageView revoke,
      @NonNull SeekBar seekBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.editor = editor;
    this.fork = fork;
    this.hook = hook;
    this.linearLayout5 = linearLayout5;
    this.mode = mode;
    this.recovery = recovery;
    this.revoke = revoke;
    this.seekBar = seekBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentEraserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached root with no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it; attach stays false so root
    // is the layout's top view rather than parent.
    View root = inflater.inflate(R.layout.dialog_fragment_eraser, parent, false);
    // A true value needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentEraserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ten lookups run in field order, and a break leaves id at the first view that came back
      // null, so later missing views go unreported.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.editor;
      PictureEditorView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.fork;
      ImageView fork = ViewBindings.findChildViewById(rootView, id);
      if (fork == null) {
        break missingId;
      }

      id = R.id.hook;
      ImageView hook = ViewBindings.findChildViewById(rootView, id);
      if (hook == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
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

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Executed only once every lookup has succeeded; the cast throws ClassCastException if the
      // root given to bind is not a LinearLayout.
      return new DialogFragmentEraserBinding((LinearLayout) rootView, constraintLayout, editor,
          fork, hook, linearLayout5, mode, recovery, revoke, seekBar, titleText);
    }
    // getResourceName maps the numeric id to its package:type/entry name, for example ending in
    // id/seekBar when the SeekBar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and therefore also from both inflate methods, which return bind's result
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
