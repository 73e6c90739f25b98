/*
 * Names the progress and outcome states of a document as reassignable strings.
 */
package com.welrozo.ee.app.embassy.constants

object DocumentProgressStates {
    var IN_PROGRESS = "IN_PROGRESS"
    var NOT_PROCESS = "NOT_PROCESS"
    var FINISHED = "FINISHED"
    var SUCCESS = "SUCCESS"
    var FAILED = "FAILED"
}
