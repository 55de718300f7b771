/*
 * Decides whether something is sampled at a rate of bucket per 10000; bucket ≤ 0 never samples and
 * ≥ 10000 always does. isSampledByKey gives each key a fixed answer from its hash.
 * isSampledRandomly only requires a non-empty key and compares against one random value drawn when
 * the class loads.
 */
package com.lorradex.perfmonitor;

import android.text.TextUtils;

import com.lorradex.meta.Metadata;

import java.util.Random;

@Metadata(value = {0, 1, 1525, 20})
public final class SamplingGate {

    public static boolean isSampledByKey(String key,int bucket){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        return SamplingGate.isSampledByHash(key,bucket);
    }

    public static boolean isSampledRandomly(String key,int bucket){
        boolean notEmpty = !(TextUtils.isEmpty(key));
        if(!notEmpty) {
            return false;
        }
        if(bucket<=0){
            return false;
        }
        if(bucket>=10000){
            return true;
        }
        return RANDOM_BUCKET < bucket;
    }

    private static boolean isSampledByHash(String key,int bucket){
        if(bucket<=0){
            return false;
        }
        if(bucket>=10000){
            return true;
        }
        return SamplingGate.hashBucket(key)< bucket;
    }

    // Maps the key to a stable bucket in [0, 10000).
    private static int hashBucket(String key){
        int hash = 31;
        for(int loopIndex=0;loopIndex<key.length();){
            int alphabetOrderNumber = key.charAt(loopIndex);
            hash = ((31 *  hash) + alphabetOrderNumber);
            loopIndex++;
        }
        // Overflow in the loop wraps, and masking the sign bit keeps the modulo non-negative.
        // Example: "a" gives 31*31+97 = 1058, so it is sampled only when bucket > 1058.
        return (hash & 2147483647) % 10000;
    }

    public static final int RANDOM_BUCKET = new Random().nextInt(10000);
}
