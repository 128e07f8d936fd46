/*
 * Stand-in for ElasticViews (com.skydoves.elasticviews), which this build's registry does not
 * serve: told when an ElasticAnimation has finished.
 */
package com.skydoves.elasticviews;

public interface ElasticFinishListener {
    void onFinished();
}
