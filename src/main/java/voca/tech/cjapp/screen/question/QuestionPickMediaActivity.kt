package voca.tech.cjapp.screen.question

private const val AUTHORITY = "voca.tech.fileprovider"
private const val FILEPATH = "filepath"
/**
 * Separate codes let a result be told apart as a new capture or a picked item.
 */
private const val REQUEST_CODE_NEW_MEDIA = 4312
private const val REQUEST_CODE_PICK_MEDIA = 1234
