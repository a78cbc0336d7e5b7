package com.dalsaria.euthenia;

public final class R {
}
