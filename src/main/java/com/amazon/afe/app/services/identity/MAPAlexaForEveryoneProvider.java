package com.amazon.afe.app.services.identity;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/**
 * Class representing the information provider for MAPAlexaForEveryone
 */
public class MAPAlexaForEveryoneProvider extends MAPInformationProvider {
}
