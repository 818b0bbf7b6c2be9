/*
 * Dialog that fetches a captcha image with CaptchaRequest, shows it in a full and a cropped
 * ImageView, and passes the text the user types to a CaptchaConfirmListener. The constructor runs
 * init, which sets the content view, binds the views, starts the first load and then attaches the
 * click and focus listeners. loadCaptcha runs again on each refresh click and drives setLoading,
 * which switches between the spinner and the input controls. getCaptchaBytes re-encodes the
 * currently displayed image as JPEG bytes for the caller.
 */
package it.calririx.bolloautofree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.calririx.bolloautofree.R;
import it.calririx.bolloautofree.request.ApiRequest;
import it.calririx.bolloautofree.request.ResultCallback;
import it.calririx.bolloautofree.request.bollo.CaptchaRequest;

import java.io.ByteArrayOutputStream;

public class CaptchaDialog extends AppCompatDialog {

    /**
     * These fields are assigned by ButterKnife.bind in init through CaptchaDialog_ViewBinding;
     * they are null before that call and after an unbind.
     */
    @BindView(R.id.dialog_captcha_progressbar) ProgressBar progressBar;
    @BindView(R.id.dialog_captcha_info_button) View infoButton;
    @BindView(R.id.dialog_captcha_refresh_button) View refreshButton;
    @BindView(R.id.dialog_captcha_cropped_imageview) ImageView captchaImageCropped;
    @BindView(R.id.dialog_captcha_imageview) ImageView captchaImage;
    @BindView(R.id.dialog_captcha_edittext) TextView captchaEditText;
    @BindView(R.id.dialog_captcha_button) View confirmButton;

    /**
     * May stay null, and then confirm clicks do nothing.
     */
    private CaptchaConfirmListener confirmListener;

    public CaptchaDialog(final Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.view_captchadialog);
        // Binding must follow setContentView, because the views are looked up under the window's
        // decor view.
        ButterKnife.bind(this);

        final Window window = getWindow();
        if (window != null) {
            // Makes the dialog span the full width while its height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The load starts before the listeners are attached; setLoading(true) hides the info and
        // refresh buttons and disables confirm until an image arrives.
        loadCaptcha();

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_captcha_info);
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        });

        captchaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // The hint appears only while the field has focus and is replaced with an empty
                // string when focus leaves.
                final String hint = hasFocus ?
                        getContext().getString(R.string.dialog_captcha_hint) :
                        "";
                captchaEditText.setHint(hint);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadCaptcha();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The text is delivered exactly as typed, with no trimming or empty check, so an
                // empty field sends an empty string.
                final String captchaText = captchaEditText.getText().toString();

                if(confirmListener != null){
                    confirmListener.onCaptchaEntered(captchaText);
                }
            }
        });
    }

    private void loadCaptcha(){
        setLoading(true);

        final ApiRequest<Drawable> apiRequest = new CaptchaRequest();

        apiRequest.setCallback(new ResultCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // A null drawable is routed to onError, so the user sees the refresh button
                // instead of a spinner that never stops.
                if (result == null) {
                    this.onError(new Exception("Null image"));
                } else {
                    captchaImage.setImageDrawable(result);
                    captchaImageCropped.setImageDrawable(result);
                    setLoading(false);
                }
            }

            @Override
            public void onError(Exception e) {
                System.out.println(e);
                refreshButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

        apiRequest.execute();
    }

    /**
     * Encodes what captchaImage currently draws, taken from its drawing cache, as a JPEG at
     * quality 100. The bytes therefore reflect the view's rendered size, not the bytes that were
     * downloaded.
     */
    public byte[] getCaptchaBytes() {
        captchaImage.setDrawingCacheEnabled(true);
        captchaImage.buildDrawingCache();

        Bitmap bitmap = captchaImage.getDrawingCache();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();
    }

    public void setConfirmListener(final CaptchaConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * True shows the spinner and hides the other controls with INVISIBLE, so they keep their
     * layout space; false reverses this. captchaImage itself is never hidden.
     */
    public void setLoading(final boolean isLoading) {
        if(isLoading){
            progressBar.setVisibility(View.VISIBLE);

            refreshButton.setVisibility(View.INVISIBLE);
            captchaImageCropped.setVisibility(View.INVISIBLE);
            captchaEditText.setVisibility(View.INVISIBLE);
            infoButton.setVisibility(View.INVISIBLE);
            confirmButton.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);

            refreshButton.setVisibility(View.VISIBLE);
            captchaImageCropped.setVisibility(View.VISIBLE);
            captchaEditText.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
        }
    }

    public interface CaptchaConfirmListener {

        void onCaptchaEntered(final String captchaText);

    }
}
