/*
 * Counts authentication requests and failed ones with Dropwizard meters, both overall and per
 * identity provider. The two overall meters are created up front. Per-provider meters are created
 * on first use and cached in synchronized maps keyed by the provider URI. Each meter name is the
 * prefix plus a fixed suffix, so prefix "sso" gives "sso.authnrequest" and
 * "sso.authnrequest.failed".
 */
package com.ixnolia.idserversso.commons.metrics;

import com.codahale.metrics.Meter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationMetricSet extends AbstractMetricSet {
    private static final String METRIC_NAME_AUTHN_REQUEST = ".authnrequest";

    private static final String METRIC_NAME_AUTHN_REQUEST_IDP = ".authnrequest.idp.";

    private static final String METRIC_NAME_AUTHN_REQUEST_FAILED = ".authnrequest.failed";

    private static final String METRIC_NAME_AUTHN_REQUEST_FAILED_IDP = ".authnrequest.failed.idp.";

    private Meter authnRequestMetric;
    private Map<String,Meter> authnRequestByIdpMetric;

    private Meter failedAuthnRequestMetric;
    private Map<String,Meter> failedAuthnRequestByIdpMetric;

    public AuthenticationMetricSet(ReportedMetricRegistry reportedMetricRegistry, String metricNamePrefix) {
        super(reportedMetricRegistry, metricNamePrefix);

        authnRequestMetric = reportedMetricRegistry.getMetricRegistry().meter(metricNamePrefix + METRIC_NAME_AUTHN_REQUEST);
        authnRequestByIdpMetric = Collections.synchronizedMap(new HashMap<>(10));

        failedAuthnRequestMetric = reportedMetricRegistry.getMetricRegistry().meter(metricNamePrefix + METRIC_NAME_AUTHN_REQUEST_FAILED);
        failedAuthnRequestByIdpMetric = Collections.synchronizedMap(new HashMap<>(10));
    }

    public void markAuthRequest(){
        authnRequestMetric.mark();
    }

    /**
     * Looks the meter up in the cache and, on a miss, asks the registry, whose meter call returns
     * any meter already registered under that name; provider "idpA" with prefix "sso" marks
     * "sso.authnrequest.idp.idpA".
     */
    public void markAuthRequestByIdp(String idpServiceUri){
        Meter idpMeter = authnRequestByIdpMetric.get(idpServiceUri);
        if(idpMeter == null){
            idpMeter = reportedMetricRegistry.getMetricRegistry().meter(metricNamePrefix + METRIC_NAME_AUTHN_REQUEST_IDP+idpServiceUri);
            authnRequestByIdpMetric.put(idpServiceUri,idpMeter);
        }
        idpMeter.mark();
    }

    public void markFailedAuthRequest(){
        failedAuthnRequestMetric.mark();
    }

    /**
     * Same lookup as markAuthRequestByIdp but against the failure cache, e.g.
     * "sso.authnrequest.failed.idp.idpA".
     */
    public void markFailedAuthRequestByIdp(String idpServiceUri){
        Meter idpMeter = failedAuthnRequestByIdpMetric.get(idpServiceUri);
        if(idpMeter == null){
            idpMeter = reportedMetricRegistry.getMetricRegistry().meter(metricNamePrefix + METRIC_NAME_AUTHN_REQUEST_FAILED_IDP + idpServiceUri);
            failedAuthnRequestByIdpMetric.put(idpServiceUri,idpMeter);
        }
        idpMeter.mark();
    }
}
