/*
 * Shows the list of surveys and forwards taps to MenuPresenter, which Moxy injects through the
 * @InjectPresenter field. The adapter starts with an empty list and gets its data through
 * showScreenplayInfo. A tap goes to the presenter, which answers with openSurvey to start the
 * chosen question activity and close this one. Loading calls go to a LoadingDialog-backed view
 * created in onCreate.
 */
package voca.tech.cjapp.screen.menu

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter

import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.screen.base.LoadingDialog
import voca.tech.cjapp.screen.base.LoadingView
import voca.tech.cjapp.ui.BaseAdapter

class MenuActivity : MvpAppCompatActivity(),
    MenuView,
    BaseAdapter.OnItemClickListener<SurveyInfo> {

    @InjectPresenter
    lateinit var mPresenter: MenuPresenter

    private var mLoadingView: LoadingView? = null
    private var adapter: SurveyListAdapter = SurveyListAdapter(emptyList())

    /**
     * Registers the click listener at construction, so the adapter is wired before the
     * RecyclerView receives it in initViews.
     */
    init {
        adapter.setOnItemClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        initViews()
    }

    override fun onItemClick(item: SurveyInfo) {
        mPresenter.onItemClick(item)
    }

    private fun initViews() {
        mLoadingView = LoadingDialog.view(supportFragmentManager)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_surveys)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun openSurvey(questionActivityClass : Class<*>) {
        val intent = Intent(this, questionActivityClass)
        startActivity(intent)
        // Calling finish after starting the survey removes the menu from the back stack, so
        // leaving the survey does not return here.
        finish()
    }

    override fun showScreenplayInfo(surveyInfos: List<SurveyInfo>) {
        adapter.changeDataSet(surveyInfos)
    }

    /**
     * Requires initViews to have run first; until then mLoadingView is null and the !! throws.
     */
    override fun showLoading() {
        mLoadingView!!.showLoading()
    }

    override fun hideLoading() {
        mLoadingView!!.hideLoading()
    }

}
