/*
 * Holds client settings that Gson parses from JSON keys such as show_qr and use_face_api. Fields
 * missing from the JSON keep their initial values, because Gson builds the object through the
 * no-arg constructor; summarySurveyId and introSurveyId then stay 0.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

public class AdditionalSettings {
    @SerializedName("show_qr")
    private int showQR = 0;

    @SerializedName("token_qr")
    private String tokenQR = "abcde12345";

    @SerializedName("summary_survey_id")
    private int summarySurveyId;

    @SerializedName("intro_survey_id")
    private int introSurveyId;

    /**
     * Stored as an int flag; isUseFaceAPI treats only the value 1 as enabled, so 2 or -1 read as
     * off.
     */
    @SerializedName("use_face_api")
    private int useFaceAPI = 0;

    /**
     * Unlike the snake_case keys above, these two are read from PascalCase JSON keys and as
     * booleans.
     */
    @SerializedName("DeleteClientBrowser")
    private boolean deleteBrowser = false;

    @SerializedName("DeleteFileExplorer")
    private boolean deleteFileExplorer = false;



    /**
     * Returns the raw int with no boolean helper, so callers decide which values count as shown.
     */
    public int getShowQR() {
        return showQR;
    }

    public void setShowQR(int showQR) {
        this.showQR = showQR;
    }

    public String getTokenQR() {
        return tokenQR;
    }

    public void setTokenQR(String tokenQR) {
        this.tokenQR = tokenQR;
    }

    public int getSummarySurveyId() {
        return summarySurveyId;
    }

    public void setSummarySurveyId(int summarySurveyId) {
        this.summarySurveyId = summarySurveyId;
    }

    public int getIntroSurveyId() {
        return introSurveyId;
    }

    public void setIntroSurveyId(int introSurveyId) {
        this.introSurveyId = introSurveyId;
    }

    public int getUseFaceAPI() {
        return useFaceAPI;
    }

    public void setUseFaceAPI(int useFaceAPI) {
        this.useFaceAPI = useFaceAPI;
    }

    public boolean isUseFaceAPI() {
        return useFaceAPI == 1;
    }

    public boolean isDeleteBrowser() {
        return deleteBrowser;
    }

    public void setDeleteBrowser(boolean deleteBrowser) {
        this.deleteBrowser = deleteBrowser;
    }

    public boolean isDeleteFileExplorer() {
        return deleteFileExplorer;
    }

    public void setDeleteFileExplorer(boolean deleteFileExplorer) {
        this.deleteFileExplorer = deleteFileExplorer;
    }
}
