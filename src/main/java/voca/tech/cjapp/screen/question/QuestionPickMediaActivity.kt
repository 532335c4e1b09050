/*
 * Lets the user attach a photo or video to a question, taken with the camera or picked from the
 * gallery, then previews it and submits the question's first response. Tapping the container goes
 * to the presenter, which calls back into showChoosePhotoResourceDialog, and the chosen item goes
 * back to the presenter, which leads to openGalleryScreen or openCameraScreen. mediaFile is the
 * shared state: it is set before the camera starts or by copying the gallery pick, kept across
 * recreation under FILEPATH, and cleared when a capture is cancelled. onActivityResult routes each
 * result to saveNewMedia or showMediaPreview.
 */
package voca.tech.cjapp.screen.question

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import moxy.presenter.InjectPresenter
import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.extensions.getRealPathFromURI
import voca.tech.cjapp.extensions.setButtonDisabled
import voca.tech.cjapp.extensions.setButtonEnabled
import voca.tech.cjapp.extensions.stringIsNotNullOrEmpty
import voca.tech.cjapp.extensions.startSlideAnimation
import voca.tech.cjapp.extensions.visible
import voca.tech.cjapp.screen.question.presenters.QuestionMediaPickView
import voca.tech.cjapp.screen.question.presenters.QuestionPickMediaPresenter
import voca.tech.cjapp.ui.AutofitTextView
import voca.tech.cjapp.ui.PickMediaView
import voca.tech.cjapp.utils.Log
import java.io.File

private const val AUTHORITY = "voca.tech.fileprovider"
private const val FILEPATH = "filepath"
private const val REQUEST_CODE_NEW_MEDIA = 4312
private const val REQUEST_CODE_PICK_MEDIA = 1234


class QuestionPickMediaActivity : QuestionBaseActivity(), QuestionMediaPickView {

    override fun getLayoutResId() = R.layout.activity_question_pick_media

    /**
     * Fills the file_name_format resource with, in order, the current time in milliseconds, the
     * survey guid, the conversation guid and the question id.
     */
    private fun getFileName(): String {
        return String.format(
            getString(R.string.file_name_format),
            System.currentTimeMillis(),
            mSurvey?.guid,
            mSurvey?.conversationGuid,
            question?.id
        )
    }

    /**
     * Chooses a subfolder by question type and passes it to getExternalFilesDir, which returns
     * null when external storage is unavailable.
     */
    private fun getMediaStorageDir(): File? {
        return AppDelegate.context.getExternalFilesDir(
            when (question?.type) {
                QuestionType.Picture -> "${AppDelegate.context.filesDir}/pictures/"
                QuestionType.Video -> "${AppDelegate.context.filesDir}/videos/"
                else -> "${AppDelegate.context.filesDir}"
            }
        )
    }

    /**
     * Points to the camera's target file or to the copied gallery file; when it is non-null, a
     * preview can be drawn.
     */
    private var mediaFile: File? = null

    // Intentionally a no-op: the storage dir is derived from the question type.
    private fun setMediaStorageDir(value: File){

    }

    @InjectPresenter
    lateinit var presenterPickMedia: QuestionPickMediaPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is recreated while the camera app is open, the capture target is
        // restored here so the later result can still find and preview the file.
        if (savedInstanceState != null) {
            val filepath = savedInstanceState.getString(FILEPATH)
            if (filepath != null && filepath.stringIsNotNullOrEmpty())
                mediaFile = File(filepath)
        }

        findViewById<PickMediaView>(R.id.clResponsesContainer).setOnClickListener {
            presenterPickMedia.onTakePhotoClicked()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The path is saved only when a file exists, so an empty state restores nothing.
        mediaFile?.let {
            outState.putString(FILEPATH, it.path)
        }
        super.onSaveInstanceState(outState)
    }

    override fun showCurrentQuestion() {
        super.showCurrentQuestion()

        val nextBtn = findViewById<AutofitTextView>(R.id.btn_next)
        // The button starts disabled and is enabled again by setupNextButton or showMediaPreview.
        nextBtn.isEnabled = false

        findViewById<PickMediaView>(R.id.clResponsesContainer)?.let { clResponsesContainer ->
            mStyleInfo?.let {
                clResponsesContainer.findViewById<AppCompatImageView>(R.id.iv_camera)
                    .setColorFilter(Color.parseColor(it.mainColor))
                clResponsesContainer.findViewById<AutofitTextView>(R.id.tv_picktext)
                    .setTextColor(Color.parseColor(it.mainColor))
            }
        }

        // Brings back the preview of a file that was restored from saved state.
        if (mediaFile != null) {
            showMediaPreview()
        }
    }

    override fun setupNextButton() {
        val nextBtn = findViewById<AutofitTextView>(R.id.btn_next)

        // Omittable questions show an enabled skip label; otherwise the button shows the first
        // response's text and stays disabled until a preview is shown.
        question?.let { question ->
            if (question.isCanOmit && mStyleInfo != null) {
                nextBtn.text = getString(R.string.skipQuestion)
                nextBtn.setButtonEnabled(
                    Color.parseColor(mStyleInfo!!.mainColor),
                    Color.parseColor(mStyleInfo!!.responseTextColor)
                )
            } else {
                // first() throws on an empty list, so the question needs at least one response.
                nextBtn.text = question.responses.first()?.text
                nextBtn.setButtonDisabled(Color.parseColor(mStyleInfo!!.mainColor))
            }
            nextBtn.setOnClickListener {
                val clResponsesContainer =
                    findViewById<PickMediaView>(R.id.clResponsesContainer)

                // Once media is loaded, the first response's id is submitted, or -1 if that entry
                // is null; without media, omittable questions are skipped and other questions
                // ignore the click.
                if (clResponsesContainer?.isMediaLoaded == true) {
                    onResponseSelected(question.responses.first()?.id ?: -1)
                } else {
                    if (question.isCanOmit) {
                        skipQuestion(question)
                    }
                }
            }
        }
        nextBtn.startSlideAnimation(this)
    }

    /**
     * Makes the storage folder if it is missing, only logging a failure, and still returns a new
     * timestamped File in it.
     */
    private fun getMediaFile(): File {
        getMediaStorageDir()?.let { mediaStorageDir ->
            if (!mediaStorageDir.exists() && !getMediaStorageDir()!!.mkdirs()) {
                Log.d("failed to create directory")
            }
            return File(getMediaStorageDir()?.path + File.separator + getFileName())
        }
        return File(getMediaStorageDir()?.path + File.separator + getFileName())
    }

    /**
     * Enables the next button and switches its label from skip to the answer text, then hides the
     * pick prompt and draws the media preview.
     */
    internal fun showMediaPreview() {
        val nextBtn = findViewById<AutofitTextView>(R.id.btn_next)

        nextBtn.setButtonEnabled(
            Color.parseColor(mStyleInfo!!.mainColor),
            Color.parseColor(mStyleInfo!!.responseTextColor)
        )

        nextBtn.text = question?.responses?.first()?.text

        mediaFile?.let { mediaFile ->

            val flLayout = findViewById<LinearLayout>(R.id.ll_picklayout)
            flLayout.visible(false, View.INVISIBLE)

            val requestManager = Glide.with(this)

            // Pictures load straight from the file; any other type is shown as a MINI_KIND video
            // thumbnail bitmap.
            val mediaFileResult = when (question?.type) {
                QuestionType.Picture -> mediaFile
                else -> ThumbnailUtils.createVideoThumbnail(mediaFile.absolutePath,
                    MediaStore.Images.Thumbnails.MINI_KIND)
            }
            requestManager.load(mediaFileResult).into(findViewById<AppCompatImageView>(R.id.iv_preview_inner))
        }
    }

    @SuppressLint("CheckResult")
    override fun showChoosePhotoResourceDialog() {

        withPermission(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            ),
            onSuccess = {
                val alert = AlertDialog.Builder(this)
                alert.run {
                    // Item index 0 opens the library and index 1 opens the camera, with the camera
                    // label depending on whether the question wants a video.
                    setItems(
                        arrayOf(
                            getString(R.string.settings_avatar_chooseFromLibrary),
                            when (question?.type) {
                                QuestionType.Video -> getString(R.string.get_video_from_camera)
                                else -> getString(R.string.settings_avatar_takeFromCamera)
                            }
                        )
                    ) { di, i ->
                        when (i) {
                            0 -> presenterPickMedia.onChooseFileFromLibraryAction()
                            1 -> presenterPickMedia.onTakeFromCameraAction()
                        }
                        di.dismiss()
                    }
                    setCancelable(true)
                    show()
                }
            },
            onFailed = {
                showMessage(getString(R.string.error_permission_not_granted))
            }
        )
    }

    override fun openGalleryScreen() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        // The gallery is filtered to images or videos by question type; the result arrives in
        // onActivityResult under LOAD_IMAGE_REQUEST_CODE.
        intent.type = when (question?.type) {
            QuestionType.Picture -> getString(R.string.image_type)
            else -> getString(R.string.video_type)
        }

        startActivityForResult(intent, LOAD_IMAGE_REQUEST_CODE)
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun openCameraScreen() {
        // A fresh target file is made for each capture when a question is loaded; without one, any
        // earlier mediaFile is reused.
        question?.let {
            mediaFile = getMediaFile()
        }
        mediaFile?.let { captureFile ->
            val intent = Intent(
                when (question?.type) {
                    QuestionType.Picture -> MediaStore.ACTION_IMAGE_CAPTURE
                    else -> MediaStore.ACTION_VIDEO_CAPTURE
                }
            )

            // The camera app writes straight into captureFile through a FileProvider content URI,
            // so on success the file already holds the media.
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    AUTHORITY_PROVIDER_PATH,
                    captureFile
                )
            )

            if (question?.type == QuestionType.Video) {
                // Caps video at 120 seconds, high quality (1) and 60 * 1024 * 1024 = 62,914,560
                // bytes.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120.toString())
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1.toString())
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (60 * 1024 * 1024).toString())
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == LOAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                saveNewMedia(data)
            }
            requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                showMediaPreview()
            }
            // A cancelled or failed capture leaves an empty target, so it is deleted and cleared
            // so that it is neither previewed nor saved in state.
            requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode != Activity.RESULT_OK -> {
                mediaFile?.delete()
                mediaFile = null
            }
            else -> {
                // Cancelled gallery picks and unrelated request codes fall through to the base
                // class.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Resolves the picked URI to a file path and copies it into the media folder under a new name,
     * then previews the copy; a null intent or URI does nothing.
     */
    private fun saveNewMedia(data: Intent?) {
        data?.data?.let { data ->
            withPermission(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ),
                onSuccess = {
                    val newTempFile = File(data.getRealPathFromURI(this@QuestionPickMediaActivity))
                    mediaFile = newTempFile.copyTo(
                        File(getMediaStorageDir()?.path + File.separatorChar + getFileName())
                    )
                    showMediaPreview()
                },
                onFailed = {
                    showMessage(getString(R.string.error_permission_not_granted))
                }
            )
        }
    }

    companion object {
        /**
         * The two codes differ, so onActivityResult can tell gallery results from camera results.
         */
        private const val LOAD_IMAGE_REQUEST_CODE = 1234
        private const val CAMERA_IMAGE_REQUEST_CODE = 4312
        /**
         * Must match the authority of the FileProvider declared in the manifest, or getUriForFile
         * fails.
         */
        private const val AUTHORITY_PROVIDER_PATH = "voca.tech.fileprovider"
    }
}
