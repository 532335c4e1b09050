/*
 * Declares the media-pick screen's commands on top of BaseView; with AddToEndSingle, only the
 * latest call of each command is kept for replay after reattach.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import voca.tech.cjapp.screen.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface QuestionMediaPickView: BaseView {
    fun showChoosePhotoResourceDialog()
    fun openGalleryScreen()
    fun openCameraScreen()
}
