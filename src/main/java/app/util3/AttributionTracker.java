/*
 * Receives install-attribution callbacks from the AppsFlyer SDK as a lazily created singleton. The
 * first non-empty conversion payload has eight of its values copied into SettingsStore and is then
 * marked handled, and the campaign id is kept. On a first entry with a usable campaign, it also
 * records media source, ad name and ad set name. It then sends a UrlRedirectRequest whose callback
 * stores the RedirectResult in session, and builds tracking events through sendReport: flag 1 at
 * once and flag 2 when the request answers. canReport combines conversionReady with country and
 * privacy checks.
 */
package app.util3;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.ChatUtils;
import app.chat.dispatch.CountryCodeUtil;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import app.content.ContentValuesBuilder;
import app.crash.PrefsStore;
import app.feed2.UrlRedirectRequest;
import app.log.FileLogger;
import app.report2.SettingsStore;
import app.report3.TrackEvent;
import app.session4.SessionManager;
import app.sdk.AppInfoHolder;
import app.util5.EventCallback;

public class AttributionTracker implements AppsFlyerConversionListener {

    public static final String LOG_TAG = DecoderHolder.decode(
                new byte[]{  },
                new byte[]{  });

    public static final String CONFIG_KEY;

    /**
     * The single shared tracker, cleared at class load and created on the first getInstance call.
     */
    public static AttributionTracker instance;

    /**
     * Read once at class load from AppInfoHolder.getAppKey and fixed after that.
     */
    public static final String CHANNEL;

    /**
     * Becomes true after a non-empty payload has been stored, so every later
     * onConversionDataSuccess call returns before touching settings or fields.
     */
    public AtomicBoolean conversionHandled = new AtomicBoolean(false);

    /**
     * The first condition in canReport; while it is false, reporting is blocked whatever the
     * country or privacy state.
     */
    public volatile boolean conversionReady;
    /**
     * The campaign id taken from the conversion payload; sendReport builds nothing while it is
     * null or empty.
     */
    public volatile String campaignId;
    /**
     * These ad fields are filled only on a first-entry conversion, and sendReport substitutes a
     * decoded default for any that is empty.
     */
    public volatile String adName;
    public volatile String adSetName;
    public volatile String mediaSource;

    /**
     * The last RedirectResult delivered to the redirect callback with event code 1; it stays null
     * until then.
     */
    public volatile UrlRedirectRequest.RedirectResult session;

    static {
        // Decoded at class load; only CONFIG_KEY keeps its result
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        CONFIG_KEY = DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        DecoderHolder.decode(new byte[]{  }, new byte[]{  });
        instance = null;
        CHANNEL = AppInfoHolder.getAppKey();
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key length, so byte i uses key[i % key.length], e.g.
        // five data bytes with a two-byte key use key indexes 0,1,0,1,0; the data array is
        // overwritten in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new SimpleDateFormat on each call with the decoded pattern and formats the current
     * time in the default locale and time zone, so no formatter instance is shared between
     * threads.
     */
    public static String currentDateString() {
        return new SimpleDateFormat(
                xorDecode(
                        new byte[]{  },
                        new byte[]{ -4, -46 }
                )
        ).format(new Date());
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up with one
     * instance.
     */
    public static AttributionTracker getInstance() {
        if (instance == null) {
            synchronized (AttributionTracker.class) {
                if (instance == null) instance = new AttributionTracker();
            }
        }
        return instance;
    }

    /**
     * The three checks short-circuit in order: ready flag first, then the current country code
     * must not be the default one, then privacy authorization must be granted.
     */
    public boolean canReport() {
        return conversionReady && !CountryCodeUtil.isDefaultCountry(CountryCodeUtil.getCountryCode()) && AppInfoHelper.isPrivacyAuthorized();
    }

    // 1开始上报，2回调上报
    public void sendReport(int flag, int result) {
        // Calls made before any attribution arrives, whether flag 1 or flag 2, return here without
        // building an event.
        if (TextUtils.isEmpty(campaignId)) return;

        // A customized session supplies its own id and sessionAdd; otherwise the advertising id is
        // used and sessionAdd is 0.
        final boolean isSessionCustomized = SessionManager.instance.isCustomized();
        final String sessionId = isSessionCustomized ? SessionManager.instance.getSessionId() : CommonsSDK.getGaId();
        final int sessionAdd = isSessionCustomized ? SessionManager.instance.getSession().config.sessionAdd : 0;

        // 1 when the ad-skip flag is already stored, otherwise 2.
        final int isFirstEntry = PrefsStore.getInstance(MainApplication.instance).hasSkipFromAd() ? 1 : 2;

        StringDecoder decoder = DecoderHolder.decoder;
        ContentValuesBuilder builder = TrackEvent.createEventForPush(decoder.decode(
                new byte[]{  },
                new byte[]{  }));

        builder.putValue(decoder.decode(
                new byte[]{  },
                new byte[]{  }), sessionId != null ? sessionId : "");
        builder.putValue(decoder.decode(
                new byte[]{  },
                new byte[]{  }), campaignId != null ? campaignId : "");
        String adSetNameKey = decoder.decode(
                new byte[]{  },
                new byte[]{  });
        // An empty value is replaced by a decoded default, but a key missing from the payload
        // arrives as the text null from String.valueOf, which is not empty and is kept as is.
        String adSetNameValue = TextUtils.isEmpty(adSetName) ? decoder.decode(
                new byte[]{  },
                new byte[]{  }) : adSetName;
        builder.putValue(adSetNameKey, adSetNameValue != null ? adSetNameValue : "");
        String mediaSourceKey = decoder.decode(
                new byte[]{  },
                new byte[]{  });
        String mediaSourceValue = TextUtils.isEmpty(mediaSource) ? decoder.decode(
                new byte[]{  },
                new byte[]{  }) : mediaSource;
        builder.putValue(mediaSourceKey, mediaSourceValue != null ? mediaSourceValue : "");
        String adNameKey = decoder.decode(
                new byte[]{  },
                new byte[]{  });
        String adNameValue = TextUtils.isEmpty(adName) ? decoder.decode(
                new byte[]{  },
                new byte[]{  }) : adName;
        builder.putValue(adNameKey, adNameValue != null ? adNameValue : "");

        // 上报类型，1开始上报，2回调上报
        builder.values.put(decoder.decode(
                new byte[]{  },
                new byte[]{  }), flag);
        // add的值，未服务端下发返回0
        builder.values.put(decoder.decode(
                new byte[]{  },
                new byte[]{  }), sessionAdd);
        // 回调成功/失败的值
        String resultValue = String.valueOf(result);
        // flag, sessionAdd and the first-entry value go in as integers through values.put, while
        // the result code is stored as its decimal text, e.g. event code 1 becomes the string 1.
        builder.putValue(decoder.decode(
                new byte[]{  },
                new byte[]{  }), resultValue != null ? resultValue : "");
        builder.values.put(decoder.decode(
                new byte[]{  },
                new byte[]{  }), isFirstEntry);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        // Only logs the map under LOG_TAG; no field or setting changes.
        FileLogger.logTagged(LOG_TAG, xorDecode(
                new byte[]{  },
                new byte[]{ 45, -73 }) + map);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        // Failures are only logged with their message under LOG_TAG and leave the tracker state
        // unchanged.
        ChatUtils.appendAndLog(new StringBuilder(), xorDecode(
                new byte[]{  },
                new byte[]{ 124, 11 }), errorMessage, LOG_TAG);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        ChatUtils.appendAndLog(new StringBuilder(), xorDecode(
                new byte[]{  },
                new byte[]{ -3, 91 }), errorMessage, LOG_TAG);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // Logs the payload, the handled flag and the thread name before any check, so empty or
        // repeated deliveries still show up in the log.
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(LOG_TAG, decoder.decode(
                new byte[]{  },
                new byte[]{  }) +
                conversionData + decoder.decode(
                new byte[]{  },
                new byte[]{  })
                + conversionHandled.get()
                + decoder.decode(
                new byte[]{  },
                new byte[]{  })
                + Thread.currentThread().getName()
        );

        // A null or empty payload returns without setting conversionHandled, so a later non-empty
        // payload is still processed.
        if (conversionData == null || conversionData.isEmpty()) return;
        if (conversionHandled.get()) return;

        // Each value is stored through String.valueOf, so a key absent from the payload is saved
        // as the string null rather than skipped.
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.thirdKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.fourthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.fifthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.sixthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.seventhKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.eighthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.ninthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));
        SettingsStore.getInstance(MainApplication.instance).putString(SettingsStore.tenthKey,
                String.valueOf(conversionData.get(decoder.decode(
                        new byte[]{  },
                        new byte[]{  }))));

        // The payload is marked handled before the first-entry checks below, so the settings are
        // stored only once even when the method returns early afterwards.
        conversionHandled.compareAndSet(false, true);

        String installTime = String.valueOf(conversionData.get(decoder.decode(
                new byte[]{  },
                new byte[]{  })));
        // This local shadows the field; the field is written only through this.campaignId below.
        String campaignId = String.valueOf(conversionData.get(decoder.decode(
                new byte[]{  },
                new byte[]{  })));

        // 已经非首次进入app
        boolean isSkipFromAd = PrefsStore.getInstance(MainApplication.instance).hasSkipFromAd();

        FileLogger.logTagged(LOG_TAG, decoder.decode(
                new byte[]{  },
                new byte[]{  }) + campaignId + decoder.decode(
                new byte[]{  },
                new byte[]{  }) + installTime + decoder.decode(
                new byte[]{  },
                new byte[]{  }) + isSkipFromAd);

        // Returning users also get the field set when the id is non-empty and differs from the
        // decoded excluded value, so sendReport can run for them later.
        if (!TextUtils.isEmpty(campaignId) && !TextUtils.equals(campaignId, decoder.decode(
                new byte[]{  },
                new byte[]{  }))) {
            this.campaignId = campaignId;
        }

        // 不是首次进app
        if (isSkipFromAd) {
            return;
        }
        // On a first entry, processing stops here when installTime equals one decoded value or
        // campaignId equals another, and then no redirect request or start report is made.
        if (TextUtils.equals(decoder.decode(
                new byte[]{  },
                new byte[]{  }), installTime)) return;
        if (TextUtils.equals(campaignId, decoder.decode(
                new byte[]{  },
                new byte[]{  }))) return;

        // A missing id has already become the text null, which passes this check; only an empty
        // string is caught.
        if (!TextUtils.isEmpty(campaignId)) {
            this.campaignId = campaignId;

            // The callback stores the result only for event code 1 with a RedirectResult parameter
            // and logs any other outcome. In every case it then builds a flag 2 report carrying
            // the event code.
            UrlRedirectRequest urlRedirectRequest = new UrlRedirectRequest(campaignId, new EventCallback() {
                @Override
                public void onEvent(int eventCode, Object eventParam) {
                    if (eventCode == 1 && eventParam != null) {
                        if (eventParam instanceof UrlRedirectRequest.RedirectResult) {
                            session = (UrlRedirectRequest.RedirectResult)eventParam;

                            FileLogger.logTagged(
                                    xorDecode(
                                            new byte[]{ -84, -127 },
                                            new byte[]{ -6, -52 }),
                                    xorDecode(
                                            new byte[]{  },
                                            new byte[]{ 61, -126 }) + session.uri);
                        }
                    } else {
                        StringDecoder callbackDecoder = DecoderHolder.decoder;
                        FileLogger.logTagged(callbackDecoder.decode(
                                new byte[]{ 29, -18 },
                                new byte[]{  }), callbackDecoder.decode(
                                new byte[]{  },
                                new byte[]{  }) + eventCode + callbackDecoder.decode(
                                new byte[]{  },
                                new byte[]{  }) + eventParam);
                    }

                    // Runs for success and failure alike, so the result field is what tells them
                    // apart.
                    sendReport(2, eventCode);
                }
            });
            // Sent before the ad fields below are assigned; the start report at the end is built
            // after they are set.
            HttpManager.getInstance().send(urlRedirectRequest);

            this.mediaSource = String.valueOf(conversionData.get(decoder.decode(
                    new byte[]{  },
                    new byte[]{  })));
            this.adName = String.valueOf(conversionData.get(decoder.decode(
                    new byte[]{  },
                    new byte[]{  })));
            this.adSetName = String.valueOf(conversionData.get(decoder.decode(
                    new byte[]{  },
                    new byte[]{  })));
            // The start report: flag 1 with result 0.
            sendReport(1, 0);
        }
    }
}
