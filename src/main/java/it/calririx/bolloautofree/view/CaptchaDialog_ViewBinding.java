/*
 * Links CaptchaDialog's annotated view fields to the views in the dialog's layout and clears them
 * again. Construction assigns all seven fields, and unbind sets them back to null exactly once.
 */
package it.calririx.bolloautofree.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.calririx.bolloautofree.R;

public class CaptchaDialog_ViewBinding implements Unbinder {
  private CaptchaDialog target;

  public CaptchaDialog_ViewBinding(CaptchaDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CaptchaDialog_ViewBinding(CaptchaDialog target, View source) {
    this.target = target;

    // Each findRequired call fails with an error naming the field if the id is absent from the
    // layout or the view has the wrong type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_captcha_progressbar, "field 'progressBar'", ProgressBar.class);
    target.infoButton = Utils.findRequiredView(source, R.id.dialog_captcha_info_button, "field 'infoButton'");
    target.refreshButton = Utils.findRequiredView(source, R.id.dialog_captcha_refresh_button, "field 'refreshButton'");
    target.captchaImageCropped = Utils.findRequiredViewAsType(source, R.id.dialog_captcha_cropped_imageview, "field 'captchaImageCropped'", ImageView.class);
    target.captchaImage = Utils.findRequiredViewAsType(source, R.id.dialog_captcha_imageview, "field 'captchaImage'", ImageView.class);
    target.captchaEditText = Utils.findRequiredViewAsType(source, R.id.dialog_captcha_edittext, "field 'captchaEditText'", TextView.class);
    target.confirmButton = Utils.findRequiredView(source, R.id.dialog_captcha_button, "field 'confirmButton'");
  }

  @Override
  public void unbind() {
    CaptchaDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.infoButton = null;
    target.refreshButton = null;
    target.captchaImageCropped = null;
    target.captchaImage = null;
    target.captchaEditText = null;
    target.confirmButton = null;
  }
}
