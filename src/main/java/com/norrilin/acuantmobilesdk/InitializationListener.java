package com.norrilin.acuantmobilesdk;

 /**
  * Controller forwards the manager's result here, only to the listener last passed to init.
  */
 public interface InitializationListener {
    //Called when initialization has finished
    //The error is null if the initialization was successful
     void initializationFinished(com.norrilin.acuantmobilesdk.models.Error error);
}
