/*
 * Handles the media-pick question's actions: the photo button asks the view for a source dialog,
 * and the gallery and camera actions each send their own open-screen command through the queued
 * view state.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.InjectViewState

import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.screen.base.BaseMvpPresenter

@InjectViewState
class QuestionPickMediaPresenter : BaseMvpPresenter<QuestionMediaPickView>() {
    lateinit var type: QuestionType
    fun onTakePhotoClicked() {
        viewState.showChoosePhotoResourceDialog()
    }

    fun onChooseFileFromLibraryAction() {
        viewState.openGalleryScreen()
    }

    fun onTakeFromCameraAction() {
        viewState.openCameraScreen()
    }
}
