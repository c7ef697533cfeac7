package com.cavisson.commons.google.gson;

/**
 * Stand-in for the shaded copy of Gson in the product's commons library, under the package that
 * MonitorInformation imports. Its callers only create one (new Gson()); the JSON work of the
 * application is done by com.google.gson.Gson.
 */
public class Gson
{
}
