/*
 * Marks each step of a DocumentSteps list as complete or not by asking the matching service
 * whether its part is finished.
 */
package com.welrozo.ee.app.embassy.services

import com.welrozo.ee.app.embassy.fragment.request.RequestPresenter
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.DocumentSteps

class DocumentStepsService {

    /**
     * Overwrites complete in place, chosen by id: 1 grantor form, 2 agent form, 3 agent powers, 4
     * effective dates, 5 isPoaFinished, 6 request form, 7 identity check. Items with any other id
     * keep their current value.
     */
    fun findCompletedSteps(documentSteps: DocumentSteps) {
        for (item in documentSteps.item){
            if(item.id==1)
                item.complete=GrantorService.getInstance().isFinishedGrantorForm()
            else if(item.id==2)
                item.complete=AgentService.getInstance().isFinishedAgentForm()
            else if (item.id==3)
                item.complete=AgentService.getInstance().isFinishedAgentPowers
            else if (item.id==4)
                item.complete=EffectiveDatesService.getInstance().isFillEffectiveDates
            else if (item.id==5)
                item.complete=DocumentService.getInstance().isPoaFinished
            else if (item.id==6)
                item.complete= RequestPresenter.isFinishRequestForm()
            else if (item.id==7)
                item.complete=IdentityVerifyService.instance.isIdVerifyFinish

        }
    }

    companion object {
        lateinit var documentSteps:DocumentSteps;
        var instance: DocumentStepsService = DocumentStepsService()
    }

}
