package com.norrilin.acuantmobilesdk;

 /**
  * Controller.deleteInstance never invokes this before initialization has succeeded.
  */
 public interface DeleteListener {
     //This method is called after the delete request has finished
     void instanceDeleted(boolean deleted);
}
